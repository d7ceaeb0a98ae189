/*
 * Opens the Sound menu, raises the sound gain one step and lowers the music gain two, then rereads
 * the settings with GameSettings.init to check both were saved. A second test rereads them under a
 * German locale. The settings files are restored afterwards because closing the menu rewrites
 * them.
 */
package Game;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.Locale;
import org.junit.Test;

/**
 * Job: Sound menu, the Sound slider (with its tick) and the Music slider change the volumes; the
 * values are written to Settings/sound.dat and read back by the start-up reader.
 */
public class SoundSettingsTest {

	@Test
	public void slidersChangeVolumesAndAreSavedAndReadBack() throws Exception {
		GameChild.keepSettings();
		try {
			GameRun.start();
			float sound = GamePanel.getMasterSoundGain();
			float music = GamePanel.getMasterMusicGain();
			assertEquals(GameSettings.soundVol, sound, 0.001f);
			GameRun.key(KeyEvent.VK_ESCAPE);
			GameRun.key(KeyEvent.VK_S);
			GameRun.key(KeyEvent.VK_ENTER);
			// Pressed without the 100 ms pause of GameRun.key, so the short slider tick is still
			// playing when the wait below polls for it.
			GameRun.robot.keyPress(KeyEvent.VK_RIGHT);
			GameRun.robot.keyRelease(KeyEvent.VK_RIGHT);
			GameRun.waitFor("the slider tick", () -> GamePanel.isSoundPlaying("volumechange_1"), 2000);
			assertEquals(sound + 0.1f, GamePanel.getMasterSoundGain(), 0.001f);
			GameRun.key(KeyEvent.VK_DOWN);
			GameRun.key(KeyEvent.VK_LEFT);
			GameRun.key(KeyEvent.VK_LEFT);
			assertEquals(music - 0.2f, GamePanel.getMasterMusicGain(), 0.001f);
			GameRun.key(KeyEvent.VK_ESCAPE);
			GameRun.key(KeyEvent.VK_ESCAPE);
			assertFalse(GamePanel.menu);
			GameSettings.init();
			assertEquals(sound + 0.1f, GameSettings.soundVol, 0.001f);
			assertEquals(music - 0.2f, GameSettings.musicVol, 0.001f);
		} finally {
			GameChild.restoreSettings();
		}
	}

	@Test
	public void settingsAreReadUnderALocaleWithADecimalComma() {
		Locale locale = Locale.getDefault();
		try {
			// German formats decimals with a comma, so this checks that the reader does not follow
			// the default locale.
			Locale.setDefault(Locale.GERMANY);
			GameSettings.init();
			assertEquals(0.8f, GameSettings.soundVol, 0.001f);
			assertEquals(0.6f, GameSettings.musicVol, 0.001f);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
