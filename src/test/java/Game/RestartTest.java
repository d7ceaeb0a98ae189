package Game;

import static org.junit.Assert.*;

import A_RTS.PlayerHuman;
import DataStructures.INIData;
import Maps.Map;
import java.awt.event.KeyEvent;
import org.junit.Test;

/**
 * Job: Restart Conquest, shown in the options menu while a level is played, rebuilds the current
 * level from its start.
 */
public class RestartTest {

	@Test
	public void restartRebuildsTheLevelFromItsStart() throws Exception {
		GameChild.keepSettings();
		try {
			run();
		} finally {
			GameChild.restoreSettings();
		}
	}

	private void run() throws Exception {
		GameRun.start();
		// hover first: the click is hit-tested against the pointer position of the previous frame
		GameRun.moveTo(250, 220);
		Thread.sleep(100);
		GameRun.click(250, 220);
		GameRun.waitFor("the first level", () -> GamePanel.screen == GamePanel.GAME && !GamePanel.setMap
				&& GamePanel.humanPlayer != null && GamePanel.humanPlayer.team != null && GamePanel.slotLocations != null);
		int start = INIData.getINIInt("player", "starting_cash", 0);
		GameRun.key(KeyEvent.VK_1);
		GameRun.waitFor("a purchase", () -> GamePanel.humanPlayer.team.cash < start);
		Map level = GamePanel.getCurrentMap();
		PlayerHuman human = GamePanel.humanPlayer;

		GameRun.key(KeyEvent.VK_ESCAPE);
		GameRun.key(KeyEvent.VK_DOWN);
		GameRun.key(KeyEvent.VK_DOWN);
		GameRun.key(KeyEvent.VK_DOWN);
		GameRun.key(KeyEvent.VK_ENTER);
		GameRun.key(KeyEvent.VK_UP);
		GameRun.key(KeyEvent.VK_ENTER);
		GameRun.waitFor("the rebuilt level", () -> GamePanel.getCurrentMap() != level && GamePanel.humanPlayer != human);
		assertFalse(GamePanel.menu);
		assertEquals(GamePanel.GAME, GamePanel.screen);
		assertEquals(level.mapLocX, GamePanel.getCurrentMap().mapLocX);
		assertEquals(start, GamePanel.humanPlayer.team.cash, 0.001f);
	}
}
