package A_RTS;

import static org.junit.Assert.*;

import Game.GamePanel;
import Game.GameRun;
import java.awt.event.KeyEvent;
import org.junit.Test;

/**
 * Job: a unit passing an unowned tower captures it for its team; the tower shows that team's
 * image and gets a turret, which fires at enemy units that come in range.
 */
public class TowerTest {

	@Test
	public void enemyUnitCapturesTowerAndItsTurretFiresAtPlayersUnits() throws Exception {
		GameRun.startLevel("allied");
		GameRun.waitFor("the AI's team", () -> GamePanel.aiPlayer != null && GamePanel.aiPlayer.team != null);
		Team rebels = GamePanel.aiPlayer.team;

		// the player buys nothing yet: the AI's first soldier walks past the tower
		GameRun.waitFor("a rebel unit to capture the tower and its turret", () -> rebels.ownedBuildings.size() == 2
				&& ((Tower) rebels.ownedBuildings.get(1)).turret != null, 60000);
		Tower tower = (Tower) rebels.ownedBuildings.get(1);
		assertSame(rebels, tower.team);
		assertEquals("tower_rebel", tower.current.getAnimation());

		// the player's soldiers attack towards the tower, which is in view at the right edge
		for (int i = 0; i < 3; i++) {
			GameRun.key(KeyEvent.VK_1);
		}
		GameRun.key(KeyEvent.VK_SPACE);
		Weapon bolt = tower.turret.armsListing.get("bolt");
		GameRun.waitFor("the turret to fire at an allied unit", () -> bolt.bulletsLeftInClip < bolt.bulletsPerClip || bolt.currentReloadTime > 0, 60000);
		assertNotNull("the turret's image", tower.turret.frame);
	}
}
