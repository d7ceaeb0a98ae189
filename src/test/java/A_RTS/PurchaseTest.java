package A_RTS;

import static org.junit.Assert.*;

import Game.GamePanel;
import Game.GameRun;
import Game.StaticImages;
import java.awt.event.KeyEvent;
import org.junit.Test;

/**
 * Job: keys 1-8 and clicks on the HUD slots buy units (a click plays the purchase sound); a
 * locked slot unlocks at its price (with the unlock sound); a slot that can't be afforded buys
 * nothing.
 */
public class PurchaseTest {

	static void clickSlot(int slot) throws Exception {
		GameRun.tap(GamePanel.slotLocations.get(slot).x + StaticImages.getImage("ui", "hud_slot").getWidth() / 2,
				GamePanel.slotLocations.get(slot).y + StaticImages.getImage("ui", "hud_slot").getHeight() / 2);
	}

	static boolean playing(String sound) {
		return GamePanel.isSoundPlaying(sound + "_1") || GamePanel.isSoundPlaying(sound + "_2");
	}

	@Test
	public void keysAndSlotsBuyUnlockAndRefuse() throws Exception {
		GameRun.startLevel("allied");
		Team team = GamePanel.humanPlayer.team;
		assertEquals(400, team.getCashInt());

		GameRun.key(KeyEvent.VK_1);
		GameRun.waitFor("a soldier bought by key", () -> team.combatUnits.size() == 1);
		assertEquals("allied_soldier", ((GeneralUnit) team.combatUnits.get(0)).type);
		assertEquals(300, team.getCashInt());

		clickSlot(3);
		GameRun.waitFor("the purchase sound", () -> playing("purchase"), 2000);
		assertEquals(2, team.passiveUnits.size());
		assertEquals(100, team.getCashInt());

		// slot 2 is locked behind 200: with 100 neither a click nor its key buys anything
		assertTrue(team.lockedSlots[2]);
		clickSlot(2);
		GameRun.key(KeyEvent.VK_2);
		Thread.sleep(300);
		assertTrue(team.lockedSlots[2]);
		assertEquals(1, team.combatUnits.size());
		assertEquals(100, team.getCashInt());

		// cash from the harvesters; taken while none is unloading, so it holds still
		GameRun.waitFor("the harvesters' cash", () -> team.canAfford(2)
				&& team.passiveUnits.stream().noneMatch(h -> h.fsm.getCurrentEnum() == AI.FSMStateFactory.FS_ENUM.BLANK));
		int cash = team.getCashInt();
		clickSlot(2);
		GameRun.waitFor("the unlock sound", () -> playing("unlock"), 2000);
		assertFalse(team.lockedSlots[2]);
		assertEquals(cash - 200, team.getCashInt(), 40);
		assertEquals(1, team.combatUnits.size());
		assertEquals(250, team.getSlotUnitCost(2));
	}
}
