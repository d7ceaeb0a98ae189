package Game;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.function.BooleanSupplier;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program in this JVM as its main does (on the display the tests run
 * under), and drives it with a real pointer and keyboard through java.awt.Robot.
 */
public class GameRun {

	public static Game_2 frame;
	public static GamePanel panel;
	static Robot robot;

	public static GamePanel start() throws Exception {
		Game_2.main(new String[0]);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Game_2) {
				frame = (Game_2) f;
			}
		}
		panel = find(frame.getContentPane());
		robot = new Robot();
		robot.setAutoDelay(20);
		waitFor("the menu map", () -> panel.menuInput != null && !GamePanel.setMap && GamePanel.getCurrentMap() != null);
		moveTo(400, 470);
		return panel;
	}

	private static GamePanel find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof GamePanel) {
				return (GamePanel) child;
			}
			if (child instanceof Container && find((Container) child) != null) {
				return find((Container) child);
			}
		}
		return null;
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		waitFor(what, condition, 20000);
	}

	public static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Moves the pointer to a point of the 800x480 game picture. */
	public static void moveTo(int x, int y) throws Exception {
		Point p = new Point();
		SwingUtilities.invokeAndWait(() -> p.setLocation(panel.getLocationOnScreen()));
		robot.mouseMove(p.x + x * GamePanel.scale, p.y + y * GamePanel.scale);
		robot.waitForIdle();
	}

	public static void click(int x, int y) throws Exception {
		moveTo(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Thread.sleep(150);
	}

	public static void key(int keyCode) throws Exception {
		robot.keyPress(keyCode);
		robot.keyRelease(keyCode);
		Thread.sleep(100);
	}
}
