package Game;

import DataStructures.INIData;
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
		// the first frame drawn resizes the window to the scale and centres it again
		waitFor("the scaled window", () -> GamePanel.lastScale == GamePanel.scale && panel.getWidth() == GamePanel.dimX * GamePanel.scale);
		robot.waitForIdle();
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

	/** Starts the program and picks a side. */
	public static GamePanel startLevel(String side) throws Exception {
		start();
		return pickSide(side);
	}

	/** Clicks the side's image on the side-selection screen; returns once its level runs. */
	public static GamePanel pickSide(String side) throws Exception {
		String image = side.equals("allied") ? "allied" : "rebels";
		tap(INIData.getINIInt("hud", image + "_selection_x", 0) + StaticImages.getImage("ui", image).getWidth() / 2,
				INIData.getINIInt("hud", image + "_selection_y", 0) + StaticImages.getImage("ui", image).getHeight() / 2);
		waitFor("the level", () -> GamePanel.screen == GamePanel.GAME && !GamePanel.setMap
				&& GamePanel.humanPlayer != null && GamePanel.slotLocations != null);
		moveTo(400, 470);
		return panel;
	}

	/** Moves the pointer, waits until the game has read it there, and clicks without waiting. */
	public static void tap(int x, int y) throws Exception {
		moveTo(x, y);
		waitFor("the pointer", () -> GamePanel.mousex == x && GamePanel.mousey == y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	/** Drags with the given button (InputEvent.BUTTON2/3_DOWN_MASK) in small steps. */
	public static void drag(int buttonMask, int x1, int y1, int x2, int y2) throws Exception {
		moveTo(x1, y1);
		robot.mousePress(buttonMask);
		for (int i = 1; i <= 10; i++) {
			moveTo(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		robot.mouseRelease(buttonMask);
	}
}
