package Game;

import static org.junit.Assert.*;

import Utilities.Dice;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/**
 * Job: the development/* switch files. debug with debugobstacles / drawbadguyobstacles draws the
 * obstacle (red) and unit hit-box (green) overlays; seed.txt / seed_raw.txt seed the randomness
 * (seed_raw.txt is read last and wins); mapgen with mapgenexit ends the program after its first
 * frame.
 */
public class DevelopmentSwitchTest {

	private final List<File> made = new ArrayList<>();

	private void make(String name, String text) throws Exception {
		File f = new File("development/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		made.add(f);
	}

	@After
	public void removeSwitches() {
		for (File f : made) {
			f.delete();
		}
		new File("development").delete();
	}

	/** Pixels of exactly this colour in the battlefield part (above the HUD) of the last frame. */
	private static int count(int rgb) {
		BufferedImage img = GameRun.panel.dbImage;
		int n = 0;
		for (int y = 0; y < 380; y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				if ((img.getRGB(x, y) & 0xffffff) == rgb) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void debugOverlaysAreDrawnAndSeedTextSeeds() throws Exception {
		make("debug", "");
		make("debugobstacles", "");
		make("drawbadguyobstacles", "");
		make("seed.txt", "lanes");
		GameRun.start();
		assertEquals("lanes".hashCode(), Dice.getSeed());
		// hover first: the click is hit-tested against the pointer position of the previous frame
		GameRun.moveTo(250, 220);
		Thread.sleep(100);
		GameRun.click(250, 220);
		GameRun.waitFor("the overlays on the battlefield", () -> GamePanel.screen == GamePanel.GAME
				&& count(0xff0000) > 100 && count(0x00ff00) > 100);
	}

	@Test
	public void mapgenExitEndsAfterTheFirstFrameAndSeedRawWins() throws Exception {
		make("mapgen", "");
		make("mapgenexit", "");
		make("seed.txt", "lanes");
		make("seed_raw.txt", "12345");
		File out = File.createTempFile("mapgen", ".out");
		assertEquals(0, GameChild.exitStatus(GameChild.run("seed", out), 60));
		assertTrue(new String(Files.readAllBytes(out.toPath())).contains("seed 12345"));
	}
}
