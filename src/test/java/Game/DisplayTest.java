package Game;

import static org.junit.Assert.*;

import MenuSystem.InGameOptionsMainMenu;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import org.junit.Test;

/**
 * Job: Display → Switch Fullscreen toggles fullscreen and back; Screen Size 1x/2x resizes the
 * window (the test screen, 1920x1200, fits 2x).
 */
public class DisplayTest {

	private static boolean panelIs(int w, int h) {
		return !Game_2.fullScreen && GameRun.panel.getSize().equals(new Dimension(w, h)) && GameRun.frame.isShowing();
	}

	@Test
	public void fullscreenTogglesAndScreenSizeResizes() throws Exception {
		GameRun.start();
		GameRun.waitFor("the 2x window", () -> panelIs(1600, 960));
		GameRun.key(KeyEvent.VK_ESCAPE);
		GameRun.key(KeyEvent.VK_S);
		GameRun.key(KeyEvent.VK_S);
		GameRun.key(KeyEvent.VK_ENTER);
		GameRun.key(KeyEvent.VK_ENTER);
		GameRun.waitFor("fullscreen", () -> Game_2.fullScreen && GameRun.frame.isShowing()
				&& GameRun.frame.getGraphicsConfiguration().getDevice().getFullScreenWindow() == GameRun.frame);
		assertTrue(GameRun.frame.isUndecorated());
		GameRun.key(KeyEvent.VK_ENTER);
		GameRun.waitFor("the window again", () -> panelIs(1600, 960)
				&& GameRun.frame.getGraphicsConfiguration().getDevice().getFullScreenWindow() == null);

		GameRun.key(KeyEvent.VK_S);
		GameRun.key(KeyEvent.VK_ENTER);
		GameRun.key(KeyEvent.VK_ENTER);
		GameRun.waitFor("1x", () -> GamePanel.scale == 1 && panelIs(800, 480));
		GameRun.key(KeyEvent.VK_S);
		GameRun.key(KeyEvent.VK_ENTER);
		GameRun.waitFor("2x", () -> GamePanel.scale == 2 && panelIs(1600, 960));

		// A screen under 960 pixels tall offers 1x alone, and the menu still opens.
		Game_2.initResY = 768;
		GameRun.key(KeyEvent.VK_ESCAPE);
		GameRun.key(KeyEvent.VK_ESCAPE);
		GameRun.key(KeyEvent.VK_ESCAPE);
		GameRun.waitFor("the menu to close", () -> !GamePanel.menu);
		GameRun.key(KeyEvent.VK_ESCAPE);
		GameRun.waitFor("the options menu", () -> GamePanel.menus.peek() instanceof InGameOptionsMainMenu);
	}

	@Test
	public void fullscreenOnAScreenThatCannotChangeItsMode() throws Exception {
		// An X server without RandR supports no display change; the game runs there in a child.
		Process x = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1920x1200x24", "-extension", "RANDR").start();
		try {
			String display = ":" + new BufferedReader(new InputStreamReader(x.getInputStream())).readLine();
			Process p = GameChild.run("fullscreen", File.createTempFile("fullscreen", ".out"), display);
			assertEquals(0, GameChild.exitStatus(p, 90));
		} finally {
			x.destroy();
		}
	}
}
