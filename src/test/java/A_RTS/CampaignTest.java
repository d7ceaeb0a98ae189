package A_RTS;

import static org.junit.Assert.*;

import AI.FSMStateFactory.FS_ENUM;
import Game.GamePanel;
import Game.GameRun;
import org.junit.Test;

/**
 * Job: clicking a side starts level 1 with both bases standing; each team's harvester shuttles
 * between the ore and its refinery, and the cash rises.
 */
public class CampaignTest {

	@Test
	public void pickedSideStartsLevelWithShuttlingHarvesters() throws Exception {
		GameRun.startLevel("allied");
		assertEquals(1001, GamePanel.getCurrentMap().mapLocX);
		Team human = GamePanel.humanPlayer.team, ai = GamePanel.aiPlayer.team;
		assertEquals("allied", human.teamName);
		assertEquals("rebel", ai.teamName);
		for (Team t : new Team[] {human, ai}) {
			assertTrue(t.ownedBuildings.contains(t.base));
			assertFalse(t.base.isDead());
			assertEquals(1, t.passiveUnits.size());
			assertTrue(t.passiveUnits.get(0) instanceof GeneralHarvester);
		}
		int start = human.getCashDisplay();
		GeneralHarvester[] hs = {(GeneralHarvester) human.passiveUnits.get(0), (GeneralHarvester) ai.passiveUnits.get(0)};
		int[] phase = new int[2];
		// each goes out to the ore, comes back loaded, unloads at the refinery and goes out again
		GameRun.waitFor("both harvesters to shuttle", () -> {
			for (int i = 0; i < 2; i++) {
				GeneralHarvester h = hs[i];
				if (phase[i] == 0 && h.fsm.getCurrentEnum() == FS_ENUM.UNIT_RETURN_HARVEST && h.load > 0
						|| phase[i] == 1 && h.fsm.getCurrentEnum() == FS_ENUM.BLANK
						|| phase[i] == 2 && h.fsm.getCurrentEnum() == FS_ENUM.UNIT_HARVEST && h.load == 0) {
					phase[i]++;
				}
			}
			return phase[0] == 3 && phase[1] == 3;
		});
		assertTrue(human.getCashDisplay() > start);
		assertFalse(human.base.isDead() || ai.base.isDead());
	}
}
