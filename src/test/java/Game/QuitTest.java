package Game;

import static org.junit.Assert.*;

import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job: Quit, confirmed, saves the settings and ends the process with status 0; the window's close
 * button ends it too. Both end the JVM, so the program runs in a child (GameChild).
 */
public class QuitTest {

	@Before
	public void keep() throws Exception {
		GameChild.keepSettings();
	}

	@After
	public void restore() throws Exception {
		GameChild.restoreSettings();
	}

	@Test
	public void quitSavesSettingsAndExitsZero() throws Exception {
		assertTrue(GameSettings.soundFile.setLastModified(1000000000000L));
		Process p = GameChild.run("quit", File.createTempFile("quit", ".out"));
		assertEquals(0, GameChild.exitStatus(p, 90));
		assertTrue("sound.dat written", GameSettings.soundFile.lastModified() > 1000000000000L);
	}

	@Test
	public void closeButtonExitsZero() throws Exception {
		Process p = GameChild.run("close", File.createTempFile("close", ".out"));
		assertEquals(0, GameChild.exitStatus(p, 90));
	}
}
