package joal;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;
import com.jogamp.openal.AL;
import com.jogamp.openal.ALFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Streams one Ogg Vorbis track, Music/<name>, on its own thread: JOrbis decodes it into a few AL
 * buffers queued on one source, each refilled once it has been played. The track plays at the
 * listener in the OpenAL context that JOALSoundMan made current. When the stream ends (and does
 * not loop) or endPlayback is called, the thread frees its source and buffers and ends, and
 * finished() and okayToRemove become true.
 */
public class OggStreamer extends Thread {
	static final int BUFFERS = 4;
	/** Bytes of 16 bit samples per AL buffer. */
	static final int BUFFER_SIZE = 32768;
	static final int READ_SIZE = 4096;

	/** True once the track has ended or was ended; a new streamer must then be made. */
	public volatile boolean okayToRemove = false;

	private String name;
	private volatile float gain;
	private volatile boolean loop = false;
	private volatile boolean finished = false;
	private boolean paused = false;
	private boolean ended = false;
	private AL al;
	private int source = 0;
	private int[] buffers = new int[BUFFERS];
	private int format;
	private byte[] samples = new byte[BUFFER_SIZE];
	private ByteBuffer data = ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());

	private InputStream in;
	private SyncState oy;
	private StreamState os;
	private Page og;
	private Packet op;
	private Info vi;
	private Comment vc;
	private DspState vd;
	private Block vb;
	private boolean eos;
	private float[][][] pcm = new float[1][][];
	private int[] index;

	/**
	 * @param name file name in Music/, with ".ogg"
	 * @param gain AL gain of the track
	 */
	public OggStreamer(String name, float gain) {
		super("OggStreamer " + name);
		this.name = name;
		this.gain = gain;
		setDaemon(true);
	}

	/** Whether to start again at the end; set before start(). */
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void run() {
		int queued = 0;
		try {
			if (!open()) {
				System.out.println("OggStreamer: Music/" + name + " is not mono or stereo Ogg Vorbis");
				return;
			}
			format = vi.channels == 1 ? AL.AL_FORMAT_MONO16 : AL.AL_FORMAT_STEREO16;
			al = ALFactory.getAL();
			synchronized (this) {
				if (ended) {
					return;
				}
				int[] id = new int[1];
				al.alGetError();
				al.alGenSources(1, id, 0);
				if (al.alGetError() != AL.AL_NO_ERROR || id[0] == 0) {
					System.out.println("OggStreamer: no OpenAL source for " + name);
					return;
				}
				al.alGenBuffers(BUFFERS, buffers, 0);
				if (al.alGetError() != AL.AL_NO_ERROR) {
					al.alDeleteSources(1, id, 0);
					System.out.println("OggStreamer: no OpenAL buffers for " + name);
					return;
				}
				source = id[0];
				al.alSourcei(source, AL.AL_SOURCE_RELATIVE, AL.AL_TRUE);
				al.alSource3f(source, AL.AL_POSITION, 0, 0, 0);
				al.alSourcef(source, AL.AL_GAIN, Math.max(0f, gain));
			}
			boolean more = true;
			for (int i = 0; i < BUFFERS && more; i++) {
				more = fill(buffers[i]);
				if (more) {
					al.alSourceQueueBuffers(source, 1, buffers, i);
					queued++;
				}
			}
			int[] value = new int[1];
			while (true) {
				al.alGetSourcei(source, AL.AL_BUFFERS_PROCESSED, value, 0);
				for (int processed = value[0]; processed > 0; processed--) {
					al.alSourceUnqueueBuffers(source, 1, value, 0);
					queued--;
					if (more) {
						more = fill(value[0]);
						if (more) {
							al.alSourceQueueBuffers(source, 1, value, 0);
							queued++;
						}
					}
				}
				synchronized (this) {
					if (ended || queued == 0) {
						break;
					}
					// Starts the source at first, and again if it ran dry before a refill.
					al.alGetSourcei(source, AL.AL_SOURCE_STATE, value, 0);
					if (!paused && value[0] != AL.AL_PLAYING) {
						al.alSourcePlay(source);
					}
					wait(paused ? 100 : 20);
				}
			}
		} catch (Exception e) {
			System.out.println("OggStreamer: " + name + ": " + e);
		} finally {
			synchronized (this) {
				if (source != 0) {
					al.alSourceStop(source);
					al.alSourcei(source, AL.AL_BUFFER, 0);
					al.alDeleteSources(1, new int[] { source }, 0);
					al.alDeleteBuffers(BUFFERS, buffers, 0);
					source = 0;
				}
				ended = true;
			}
			close();
			finished = true;
			okayToRemove = true;
		}
	}

	/** Opens the file and reads the three Vorbis headers. */
	private boolean open() throws IOException {
		in = new FileInputStream("Music/" + name);
		oy = new SyncState();
		os = new StreamState();
		og = new Page();
		op = new Packet();
		vi = new Info();
		vc = new Comment();
		vd = new DspState();
		oy.init();
		vi.init();
		vc.init();
		eos = false;
		int headers = 0;
		while (headers < 3) {
			int r = oy.pageout(og);
			if (r < 0) {
				continue;
			}
			if (r == 0) {
				if (!read()) {
					return false;
				}
				continue;
			}
			if (headers == 0) {
				os.init(og.serialno());
			}
			os.pagein(og);
			while (headers < 3 && (r = os.packetout(op)) != 0) {
				if (r < 0 || vi.synthesis_headerin(vc, op) < 0) {
					return false;
				}
				headers++;
			}
		}
		if (vi.channels < 1 || vi.channels > 2) {
			return false;
		}
		vd.synthesis_init(vi);
		vb = new Block(vd);
		index = new int[vi.channels];
		return true;
	}

	private boolean read() throws IOException {
		int at = oy.buffer(READ_SIZE);
		int n = in.read(oy.data, at, READ_SIZE);
		if (n <= 0) {
			return false;
		}
		oy.wrote(n);
		return true;
	}

	private void close() {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
		}
		in = null;
	}

	/** Decodes into samples, 16 bit little endian interleaved; returns the bytes written. */
	private int decode() throws IOException {
		int n = 0;
		int channels = vi.channels;
		while (n + 2 * channels <= samples.length) {
			int ready = vd.synthesis_pcmout(pcm, index);
			if (ready > 0) {
				int take = Math.min(ready, (samples.length - n) / (2 * channels));
				for (int i = 0; i < take; i++) {
					for (int c = 0; c < channels; c++) {
						int v = (int) (pcm[0][c][index[c] + i] * 32767f);
						if (v > 32767) {
							v = 32767;
						} else if (v < -32768) {
							v = -32768;
						}
						samples[n++] = (byte) v;
						samples[n++] = (byte) (v >> 8);
					}
				}
				vd.synthesis_read(take);
				continue;
			}
			int r = os.packetout(op);
			if (r > 0) {
				if (vb.synthesis(op) == 0) {
					vd.synthesis_blockin(vb);
				}
				continue;
			}
			if (r < 0) {
				continue;
			}
			if (eos) {
				break;
			}
			r = oy.pageout(og);
			if (r > 0) {
				os.pagein(og);
				if (og.eos() != 0) {
					eos = true;
				}
			} else if (r == 0 && !read()) {
				eos = true;
			}
		}
		return n;
	}

	/** Fills an AL buffer with the next part of the track; false at its end. */
	private boolean fill(int buffer) throws IOException {
		int n = decode();
		if (n == 0 && loop) {
			close();
			if (!open()) {
				return false;
			}
			n = decode();
		}
		if (n == 0) {
			return false;
		}
		data.clear();
		data.put(samples, 0, n).flip();
		al.alBufferData(buffer, format, data, n, vi.rate);
		return true;
	}

	/** True while the source is playing. */
	public synchronized boolean playing() {
		if (finished || source == 0) {
			return false;
		}
		int[] state = new int[1];
		al.alGetSourcei(source, AL.AL_SOURCE_STATE, state, 0);
		return state[0] == AL.AL_PLAYING;
	}

	/** True once the track has ended or was ended. */
	public boolean finished() {
		return finished;
	}

	public synchronized void pause() {
		paused = true;
		if (source != 0) {
			al.alSourcePause(source);
		}
	}

	public synchronized void resumePlay() {
		if (!paused) {
			return;
		}
		paused = false;
		if (source != 0) {
			int[] state = new int[1];
			al.alGetSourcei(source, AL.AL_SOURCE_STATE, state, 0);
			if (state[0] == AL.AL_PAUSED) {
				al.alSourcePlay(source);
			}
		}
		notifyAll();
	}

	/** Stops the track for good; the thread frees the source and ends. */
	public synchronized void endPlayback() {
		ended = true;
		finished = true;
		okayToRemove = true;
		if (source != 0) {
			al.alSourceStop(source);
		}
		notifyAll();
	}

	/** Ends playback and waits a moment for the thread to free the source and buffers. */
	public void release() {
		endPlayback();
		if (isAlive() && Thread.currentThread() != this) {
			try {
				join(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	public synchronized void setGain(float gain) {
		this.gain = gain;
		if (source != 0) {
			al.alSourcef(source, AL.AL_GAIN, Math.max(0f, gain));
		}
	}

	public float getGain() {
		return gain;
	}
}
