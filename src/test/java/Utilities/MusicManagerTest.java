package Utilities;

import static org.junit.Assert.*;

import joal.OggStreamer;
import org.junit.Test;

/**
 * With the sound system open, as the game opens it first, a shipped Music/ track streams through MusicManager to its end, at the gain the manager sets.
 */
public class MusicManagerTest {

	@Test
	public void trackPlaysToItsEnd() throws Exception {
		JOALSoundMan sound = new JOALSoundMan();
		MusicManager manager = new MusicManager();
		MusicManager.setMasterGain(0.5f);
		OggStreamer track = manager.playRTSMusic2("battle_a.ogg");

		long end = System.currentTimeMillis() + 5000;
		while (!track.playing() && System.currentTimeMillis() < end) {
			manager.update();
			Thread.sleep(17);
		}
		assertTrue(track.playing());
		manager.update();
		float gain = track.getGain();
		assertTrue(gain > 0);
		MusicManager.setMasterGain(0.25f);
		assertEquals(gain / 2, track.getGain(), 1e-6);

		end = System.currentTimeMillis() + 30000;
		while (!track.finished() && System.currentTimeMillis() < end) {
			manager.update();
			Thread.sleep(17);
		}
		assertTrue(track.finished());
		assertFalse(track.playing());
		assertTrue(track.okayToRemove);
		sound.cleanUp();
	}
}
