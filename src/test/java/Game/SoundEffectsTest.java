/*
 * Loads one effect into a fresh JOALSoundMan on GamePanel, plays it by name, checks it is playing
 * both by name and by the returned source, stops it, and checks that an unknown name gives null.
 */
package Game;

import static org.junit.Assert.*;

import Utilities.JOALSoundMan;
import org.junit.Test;

/**
 * A shipped sound effect loads, plays through GamePanel and stops (OpenAL's null output).
 */
public class SoundEffectsTest {

	@Test
	public void loadedEffectPlaysUntilStopped() {
		GamePanel.joal = new JOALSoundMan();
		// The effect is keyed by its last name, unlock_1, which every later call uses.
		GamePanel.joal.load("nonlooping/unlock_1", false);
		assertTrue(GamePanel.joal.getSoundsMap().contains("unlock_1"));

		int[] source = GamePanel.playSound("unlock_1");
		assertNotNull(source);
		assertTrue(GamePanel.isSoundPlaying("unlock_1"));
		assertTrue(GamePanel.isSoundPlaying(source));

		GamePanel.stopSound("unlock_1");
		assertFalse(GamePanel.isSoundPlaying("unlock_1"));
		assertNull(GamePanel.playSound("no_such_sound"));
		assertTrue(GamePanel.joal.cleanUp());
	}
}
