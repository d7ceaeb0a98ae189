package Game;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import Behaviors.DefaultPlayerMovement;
import Utilities.Dice;

/**
 * Test helper for the paths that end the process (Quit, the close button, the network prompt) or
 * that need a second instance: the program runs in a child JVM, started by run(), and this main
 * drives it there the way GameRun does in the test JVM.
 */
public class GameChild {

	public static void main(String[] args) throws Exception {
		String mode = args[0];
		if (mode.equals("quit")) {
			GameRun.start();
			GameRun.key(KeyEvent.VK_ESCAPE);
			GameRun.waitFor("the options menu", () -> GamePanel.menu);
			GameRun.key(KeyEvent.VK_UP);
			GameRun.key(KeyEvent.VK_ENTER);
			GameRun.key(KeyEvent.VK_UP);
			GameRun.key(KeyEvent.VK_ENTER);
		} else if (mode.equals("close")) {
			GameRun.start();
			// what AWT posts when the window manager's close button is pressed
			SwingUtilities.invokeLater(() -> GameRun.frame.dispatchEvent(new WindowEvent(GameRun.frame, WindowEvent.WINDOW_CLOSING)));
		} else if (mode.equals("cancel")) {
			answerPrompt(null);
			Game_2.main(new String[0]);
		} else if (mode.equals("host") || mode.equals("join")) {
			answerPrompt(mode.equals("host") ? "" : "127.0.0.1");
			GameRun.start();
			System.out.println("reached the game");
			if (mode.equals("join")) {
				// No pad is listed here; this is the flag the pad's stick sets in updateController.
				GamePanel.CONTwalkleft = true;
			} else {
				GameRun.waitFor("player 1's walk-left message", () -> GamePanel.controls[1][DefaultPlayerMovement.CONTwalkleft], 30000);
				System.out.println("host read walk left of player 1");
			}
		} else if (mode.equals("fullscreen")) {
			GameRun.start();
			GameRun.key(KeyEvent.VK_ESCAPE);
			GameRun.key(KeyEvent.VK_S);
			GameRun.key(KeyEvent.VK_S);
			GameRun.key(KeyEvent.VK_ENTER);
			GameRun.key(KeyEvent.VK_ENTER);
			GameRun.waitFor("fullscreen", () -> Game_2.fullScreen && GameRun.frame.isShowing());
			System.exit(0);
		} else if (mode.equals("seed")) {
			Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("seed " + Dice.getSeed())));
			Game_2.main(new String[0]);
		}
		Thread.sleep(60000);
		System.exit(3);
	}

	/** Answers the network address prompt once it shows: the text and OK, or Cancel for null. */
	static void answerPrompt(String text) {
		Thread t = new Thread(() -> {
			try {
				for (int i = 0; i < 1000; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							List<Component> all = new ArrayList<>();
							collect((Container) w, all);
							SwingUtilities.invokeAndWait(() -> {
								for (Component c : all) {
									if (c instanceof JTextField && text != null) {
										((JTextField) c).setText(text);
									}
								}
								for (Component c : all) {
									if (c instanceof JButton && (text == null) == (((JButton) c).getText().equals("Cancel"))) {
										((JButton) c).doClick();
									}
								}
							});
							return;
						}
					}
					Thread.sleep(20);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static void collect(Container c, List<Component> all) {
		for (Component child : c.getComponents()) {
			all.add(child);
			if (child instanceof Container) {
				collect((Container) child, all);
			}
		}
	}

	static Process run(String mode, File output) throws Exception {
		return run(mode, output, null);
	}

	/**
	 * Starts this main in a child JVM in the working directory, on the given X display or else
	 * this JVM's; its output goes to the file.
	 */
	static Process run(String mode, File output, String display) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), GameChild.class.getName(), mode);
		if (display != null) {
			pb.environment().put("DISPLAY", display);
		}
		pb.directory(new File(System.getProperty("user.dir")));
		pb.redirectErrorStream(true);
		pb.redirectOutput(output);
		output.deleteOnExit();
		return pb.start();
	}

	/** Waits at most the given seconds for the child to end; it is killed if it has not. */
	static int exitStatus(Process p, int seconds) throws Exception {
		if (!p.waitFor(seconds, TimeUnit.SECONDS)) {
			p.destroyForcibly().waitFor();
			throw new AssertionError("the child did not end within " + seconds + " s");
		}
		return p.exitValue();
	}

	static final File[] SETTINGS = { GameSettings.soundFile, GameSettings.axisFile };
	private static byte[][] kept;

	/** Keeps the tracked settings files, which closing the menu and Quit write. */
	public static void keepSettings() throws Exception {
		kept = new byte[SETTINGS.length][];
		for (int i = 0; i < SETTINGS.length; i++) {
			kept[i] = Files.readAllBytes(SETTINGS[i].toPath());
		}
	}

	public static void restoreSettings() throws Exception {
		for (int i = 0; i < SETTINGS.length; i++) {
			Files.write(SETTINGS[i].toPath(), kept[i]);
		}
	}
}
