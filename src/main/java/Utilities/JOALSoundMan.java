package Utilities;

import com.jogamp.openal.AL;
import com.jogamp.openal.ALC;
import com.jogamp.openal.ALCcontext;
import com.jogamp.openal.ALCdevice;
import com.jogamp.openal.ALFactory;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Sound effects through OpenAL (JOAL). Each Sounds/<folder>/<name>.wav is one AL buffer
 * registered under its bare name, and every play takes its own source, so one name can sound
 * several times at once. A play returns a handle (a one-element array holding the source id);
 * once the source has finished and been reused, the old handle no longer counts as playing and
 * stopping it does nothing. Positions are in game pixels: the game's X and Y go to the listener's
 * X and Z. If no audio device can be opened every call does nothing and play returns null.
 */
public class JOALSoundMan {
	/** Distance in pixels at which a positional sound is heard at full gain. */
	static final float REFERENCE_DISTANCE = 400f;
	/** Sources kept for effects at most; OpenAL Soft has 256 in all, and music needs some. */
	static final int MAX_SOURCES = 64;

	private AL al;
	private ALC alc;
	private ALCdevice device;
	private ALCcontext context;

	private LinkedHashMap<String, Integer> buffers = new LinkedHashMap<String, Integer>();
	private HashSet<String> looping = new HashSet<String>();
	private HashSet<String> relative = new HashSet<String>();
	private HashMap<String, Float> pitches = new HashMap<String, Float>();
	private HashMap<String, Float> gains = new HashMap<String, Float>();
	/** Source id to the handle of the play now using it, and to the name it plays. */
	private HashMap<Integer, int[]> handles = new HashMap<Integer, int[]>();
	private HashMap<Integer, String> names = new HashMap<Integer, String>();
	private ArrayList<Integer> freeSources = new ArrayList<Integer>();
	private ArrayList<Integer> pausedSources = new ArrayList<Integer>();
	private float masterGain = 1f;
	private int[] state = new int[1];

	public JOALSoundMan() {
		try {
			al = ALFactory.getAL();
			alc = ALFactory.getALC();
			device = alc.alcOpenDevice(null);
			if (device != null) {
				context = alc.alcCreateContext(device, null, 0);
				if (context == null || !alc.alcMakeContextCurrent(context)) {
					System.out.println("JOALSoundMan: could not create an OpenAL context");
					if (context != null) {
						alc.alcDestroyContext(context);
						context = null;
					}
					alc.alcCloseDevice(device);
					device = null;
				}
			} else {
				System.out.println("JOALSoundMan: no OpenAL device, sound is off");
			}
		} catch (Throwable t) {
			System.out.println("JOALSoundMan: OpenAL unavailable, sound is off: " + t);
			context = null;
		}
		if (context != null) {
			al.alDistanceModel(AL.AL_INVERSE_DISTANCE_CLAMPED);
			al.alListener3f(AL.AL_POSITION, 0, 0, 0);
			al.alListenerf(AL.AL_GAIN, masterGain);
		}
	}

	/**
	 * Loads Sounds/<path>.wav, path being "folder/name"; the sound is registered as name.
	 */
	public synchronized boolean load(String path, boolean loop) {
		if (context == null) {
			return false;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(new File("Sounds/" + path + ".wav"));
			AudioFormat f = in.getFormat();
			int channels = f.getChannels();
			int bits = f.getSampleSizeInBits() == 8 ? 8 : 16;
			if (channels < 1 || channels > 2) {
				in.close();
				System.out.println("JOALSoundMan: " + path + " has " + channels + " channels, only mono or stereo");
				return false;
			}
			// WAV data is 8 bit unsigned or 16 bit signed little endian; anything else is converted.
			AudioFormat target = new AudioFormat(bits == 8 ? AudioFormat.Encoding.PCM_UNSIGNED : AudioFormat.Encoding.PCM_SIGNED,
					f.getSampleRate(), bits, channels, channels * bits / 8, f.getSampleRate(), false);
			byte[] data;
			try {
				if (!f.matches(target)) {
					in = AudioSystem.getAudioInputStream(target, in);
				}
				data = in.readAllBytes();
			} finally {
				in.close();
			}
			int format;
			if (channels == 1) {
				format = bits == 8 ? AL.AL_FORMAT_MONO8 : AL.AL_FORMAT_MONO16;
			} else {
				format = bits == 8 ? AL.AL_FORMAT_STEREO8 : AL.AL_FORMAT_STEREO16;
			}
			ByteBuffer b = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
			b.put(data).flip();
			int[] id = new int[1];
			al.alGetError();
			al.alGenBuffers(1, id, 0);
			al.alBufferData(id[0], format, b, data.length, (int) f.getSampleRate());
			if (al.alGetError() != AL.AL_NO_ERROR) {
				al.alDeleteBuffers(1, id, 0);
				System.out.println("JOALSoundMan: OpenAL refused " + path);
				return false;
			}
			// A second file with the same name replaces the first; its buffer goes with the device.
			buffers.put(name, id[0]);
			if (loop) {
				looping.add(name);
			} else {
				looping.remove(name);
			}
			return true;
		} catch (Exception e) {
			System.out.println("JOALSoundMan: could not load Sounds/" + path + ".wav: " + e);
			return false;
		}
	}

	public synchronized ArrayList<String> getSoundsMap() {
		return new ArrayList<String>(buffers.keySet());
	}

	/** Plays at the listener, without position. */
	public synchronized int[] play(String name) {
		return start(name, 0, 0, 0, 1f, true);
	}

	public synchronized int[] play(String name, float x, float y, float z) {
		return start(name, x, y, z, 1f, false);
	}

	/**
	 * volume multiplies the gain set for the name; a foreground sound plays at the listener.
	 */
	public synchronized int[] play(String name, float x, float y, float z, float volume, boolean foreground) {
		return start(name, x, y, z, volume, foreground);
	}

	private int[] start(String name, float x, float y, float z, float volume, boolean atListener) {
		if (context == null || !buffers.containsKey(name)) {
			return null;
		}
		int source = takeSource();
		if (source == 0) {
			return null;
		}
		atListener = atListener || relative.contains(name);
		al.alSourcei(source, AL.AL_BUFFER, buffers.get(name));
		al.alSourcei(source, AL.AL_LOOPING, looping.contains(name) ? AL.AL_TRUE : AL.AL_FALSE);
		al.alSourcef(source, AL.AL_PITCH, pitches.containsKey(name) ? pitches.get(name) : 1f);
		al.alSourcef(source, AL.AL_GAIN, Math.max(0f, volume * (gains.containsKey(name) ? gains.get(name) : 1f)));
		al.alSourcef(source, AL.AL_REFERENCE_DISTANCE, REFERENCE_DISTANCE);
		al.alSourcei(source, AL.AL_SOURCE_RELATIVE, atListener ? AL.AL_TRUE : AL.AL_FALSE);
		if (atListener) {
			al.alSource3f(source, AL.AL_POSITION, 0, 0, 0);
		} else {
			al.alSource3f(source, AL.AL_POSITION, x, y, z);
		}
		al.alSourcePlay(source);
		int[] handle = new int[] { source };
		handles.put(source, handle);
		names.put(source, name);
		return handle;
	}

	/**
	 * A free source: a stopped one is taken back first, else a new one is made while under
	 * MAX_SOURCES. Returns 0 when none is left.
	 */
	private int takeSource() {
		if (freeSources.isEmpty()) {
			for (Integer s : new ArrayList<Integer>(handles.keySet())) {
				if (sourceState(s) == AL.AL_STOPPED) {
					handles.remove(s);
					names.remove(s);
					freeSources.add(s);
				}
			}
		}
		if (!freeSources.isEmpty()) {
			return freeSources.remove(freeSources.size() - 1);
		}
		if (handles.size() >= MAX_SOURCES) {
			return 0;
		}
		int[] id = new int[1];
		al.alGetError();
		al.alGenSources(1, id, 0);
		if (al.alGetError() != AL.AL_NO_ERROR) {
			return 0;
		}
		return id[0];
	}

	private int sourceState(int source) {
		al.alGetSourcei(source, AL.AL_SOURCE_STATE, state, 0);
		return state[0];
	}

	/** The source of a handle, or 0 if the handle is null or its play is over. */
	private int live(int[] handle) {
		if (context == null || handle == null || handle.length == 0 || handles.get(handle[0]) != handle) {
			return 0;
		}
		return handle[0];
	}

	private ArrayList<Integer> sourcesOf(String name) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (Integer s : names.keySet()) {
			if (name.equals(names.get(s))) {
				list.add(s);
			}
		}
		return list;
	}

	public synchronized void stop(String name) {
		for (Integer s : sourcesOf(name)) {
			al.alSourceStop(s);
		}
	}

	public synchronized void stop(int[] handle) {
		int s = live(handle);
		if (s != 0) {
			al.alSourceStop(s);
		}
	}

	public synchronized void stopAllSounds() {
		for (Integer s : handles.keySet()) {
			al.alSourceStop(s);
		}
		pausedSources.clear();
	}

	/** True while a source of that name plays or is paused by pauseSystem. */
	public synchronized boolean isSourePlaying(String name) {
		for (Integer s : sourcesOf(name)) {
			int st = sourceState(s);
			if (st == AL.AL_PLAYING || st == AL.AL_PAUSED) {
				return true;
			}
		}
		return false;
	}

	public synchronized boolean isSourePlaying(int[] handle) {
		int s = live(handle);
		if (s == 0) {
			return false;
		}
		int st = sourceState(s);
		return st == AL.AL_PLAYING || st == AL.AL_PAUSED;
	}

	/** Remembered for later plays of the name and applied to those playing now. */
	public synchronized void setPitch(String name, float pitch) {
		if (pitch <= 0) {
			return;
		}
		pitches.put(name, pitch);
		for (Integer s : sourcesOf(name)) {
			al.alSourcef(s, AL.AL_PITCH, pitch);
		}
	}

	public synchronized void setPitch(int[] handle, float pitch) {
		int s = live(handle);
		if (s != 0 && pitch > 0) {
			al.alSourcef(s, AL.AL_PITCH, pitch);
		}
	}

	/** Remembered for later plays of the name and applied to those playing now. */
	public synchronized void SetGain(String name, float gain) {
		gains.put(name, gain);
		for (Integer s : sourcesOf(name)) {
			al.alSourcef(s, AL.AL_GAIN, Math.max(0f, gain));
		}
	}

	public synchronized void SetGain(int[] handle, float gain) {
		int s = live(handle);
		if (s != 0) {
			al.alSourcef(s, AL.AL_GAIN, Math.max(0f, gain));
		}
	}

	/**
	 * From now on the name plays at the listener, and its sources playing now move there.
	 */
	public synchronized void setRelativeToListener(String name) {
		if (!relative.add(name)) {
			return;
		}
		for (Integer s : sourcesOf(name)) {
			al.alSourcei(s, AL.AL_SOURCE_RELATIVE, AL.AL_TRUE);
			al.alSource3f(s, AL.AL_POSITION, 0, 0, 0);
		}
	}

	/** Game X and Y, as in play(name, x, 0, y). */
	public synchronized void localizeListener(float x, float y) {
		if (context != null) {
			al.alListener3f(AL.AL_POSITION, x, 0, y);
		}
	}

	public synchronized void setMasterGain(float gain) {
		masterGain = gain;
		if (context != null) {
			al.alListenerf(AL.AL_GAIN, Math.max(0f, gain));
		}
	}

	public synchronized float getMasterGain() {
		return masterGain;
	}

	/** Pauses every playing source; resumePlay starts only these again. */
	public synchronized void pauseSystem() {
		for (Integer s : handles.keySet()) {
			if (sourceState(s) == AL.AL_PLAYING) {
				al.alSourcePause(s);
				pausedSources.add(s);
			}
		}
	}

	public synchronized void resumePlay() {
		for (Integer s : pausedSources) {
			if (handles.containsKey(s) && sourceState(s) == AL.AL_PAUSED) {
				al.alSourcePlay(s);
			}
		}
		pausedSources.clear();
	}

	/**
	 * Deletes every source and buffer and closes the device. True once all is released.
	 */
	public synchronized boolean cleanUp() {
		if (device == null) {
			return true;
		}
		if (context != null) {
			ArrayList<Integer> all = new ArrayList<Integer>(freeSources);
			all.addAll(handles.keySet());
			for (Integer s : all) {
				al.alSourceStop(s);
				al.alDeleteSources(1, new int[] { s }, 0);
			}
			for (Integer b : buffers.values()) {
				al.alDeleteBuffers(1, new int[] { b }, 0);
			}
			handles.clear();
			names.clear();
			freeSources.clear();
			pausedSources.clear();
			buffers.clear();
			alc.alcMakeContextCurrent(null);
			alc.alcDestroyContext(context);
			context = null;
		}
		if (!alc.alcCloseDevice(device)) {
			return false;
		}
		device = null;
		return true;
	}
}
