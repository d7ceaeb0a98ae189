/*
 * Walks the options menu with the keyboard, checking the highlighted item after each move. It
 * checks that Enter and Space push submenus onto the menu stack and Esc pops them, and that the
 * last Esc closes the menu, unpauses and saves the settings. The settings files are restored
 * afterwards.
 */
package MenuSystem;

import static org.junit.Assert.*;

import Game.GameChild;
import Game.GamePanel;
import Game.GameRun;
import Game.GameSettings;
import java.awt.event.KeyEvent;
import org.junit.Test;

/**
 * Job: Esc opens the options menu over the game; W/S, the arrows, Enter and Space move and choose;
 * Esc backs out and then closes it, saving the settings.
 */
public class OptionsMenuTest {

	@Test
	public void escOpensKeysNavigateEscBacksOutAndCloses() throws Exception {
		GameChild.keepSettings();
		try {
			GameRun.start();
			GameRun.key(KeyEvent.VK_ESCAPE);
			// A size of 1 means only the main options menu is on the stack.
			GameRun.waitFor("the options menu", () -> GamePanel.menu && GamePanel.menus.getSize() == 1);
			Menu main = GamePanel.menus.peek();
			assertTrue(main instanceof InGameOptionsMainMenu);
			assertTrue(GamePanel.isPaused());
			// The items run Resume Game, Sound, Display, and the highlight starts on Resume Game.
			GameRun.key(KeyEvent.VK_S);
			assertEquals("Sound", main.items.get(main.index).title);
			GameRun.key(KeyEvent.VK_DOWN);
			assertEquals("Display", main.items.get(main.index).title);
			GameRun.key(KeyEvent.VK_W);
			GameRun.key(KeyEvent.VK_UP);
			assertEquals("Resume Game", main.items.get(main.index).title);
			GameRun.key(KeyEvent.VK_S);
			GameRun.key(KeyEvent.VK_ENTER);
			assertTrue(GamePanel.menus.peek() instanceof InGameSoundMenu);
			GameRun.key(KeyEvent.VK_ESCAPE);
			assertSame(main, GamePanel.menus.peek());
			GameRun.key(KeyEvent.VK_DOWN);
			GameRun.key(KeyEvent.VK_SPACE);
			assertTrue(GamePanel.menus.peek() instanceof InGameDisplayMenu);
			GameRun.key(KeyEvent.VK_ESCAPE);
			// The file time is set to an old value here, so the later check proves that the
			// closing Esc wrote sound.dat.
			assertTrue(GameSettings.soundFile.setLastModified(1000000000000L));
			GameRun.key(KeyEvent.VK_ESCAPE);
			assertFalse(GamePanel.menu);
			assertFalse(GamePanel.isPaused());
			assertTrue("settings saved", GameSettings.soundFile.lastModified() > 1000000000000L);
		} finally {
			GameChild.restoreSettings();
		}
	}
}
