package Game;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.Test;

/**
 * Job: P pauses and resumes (veil over the picture); losing the window focus pauses, getting it
 * back resumes. (Iconifying needs a window manager, which the bare X server has not.)
 */
public class PauseTest {

	/** Red of the ground under the side images, as last drawn into the back buffer. */
	private static int groundRed() {
		return (GameRun.panel.dbImage.getRGB(400, 470) >> 16) & 0xff;
	}

	@Test
	public void pKeyAndFocusLossPauseAndResume() throws Exception {
		GameRun.start();
		int bright = groundRed();
		GameRun.key(KeyEvent.VK_P);
		GameRun.waitFor("the pause veil", () -> GamePanel.manualPaused && groundRed() < bright / 2);
		GameRun.key(KeyEvent.VK_P);
		GameRun.waitFor("the veil to go", () -> !GamePanel.isPausedAtAll() && groundRed() > bright / 2);

		JFrame other = new JFrame("other window");
		SwingUtilities.invokeAndWait(() -> {
			other.setBounds(0, 0, 120, 60);
			other.setVisible(true);
		});
		GameRun.waitFor("the pause on focus loss", () -> GamePanel.isPaused() && groundRed() < bright / 2);
		SwingUtilities.invokeAndWait(other::dispose);
		GameRun.click(400, 470);
		GameRun.waitFor("the resume on focus gain", () -> !GamePanel.isPausedAtAll() && groundRed() > bright / 2);
	}
}
