package Game;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job: with development/network present, an empty address hosts (GameServer on ports 2004/2005)
 * and a second instance joins at 127.0.0.1; both reach the game and a control message the joining
 * client sends is read and applied by the host (NetworkCommand). Cancel at the prompt exits with 1.
 * Each instance is a child JVM (GameChild).
 */
public class NetworkTest {

	static final File NETWORK = new File("development/network");

	@Before
	public void networkMode() throws Exception {
		NETWORK.getParentFile().mkdirs();
		NETWORK.createNewFile();
	}

	@After
	public void removeSwitch() {
		NETWORK.delete();
		NETWORK.getParentFile().delete();
	}

	private static boolean says(File out, String line) {
		try {
			return new String(Files.readAllBytes(out.toPath())).contains(line);
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	public void hostAndJoinReachTheGameAndTheHostReadsTheClientsControl() throws Exception {
		File hostOut = File.createTempFile("host", ".out");
		File joinOut = File.createTempFile("join", ".out");
		Process host = GameChild.run("host", hostOut);
		Process join = null;
		try {
			GameRun.waitFor("the host", () -> says(hostOut, "reached the game"), 60000);
			join = GameChild.run("join", joinOut);
			GameRun.waitFor("the host to read the client's message", () -> says(hostOut, "host read walk left of player 1"), 60000);
			assertTrue(says(joinOut, "reached the game"));
		} finally {
			host.destroyForcibly().waitFor();
			if (join != null) {
				join.destroyForcibly().waitFor();
			}
		}
	}

	@Test
	public void cancelAtThePromptExitsOne() throws Exception {
		Process p = GameChild.run("cancel", File.createTempFile("cancel", ".out"));
		assertEquals(1, GameChild.exitStatus(p, 60));
	}
}
