package A_RTS;

import static org.junit.Assert.*;

import AI.FSMStateFactory.FS_ENUM;
import DataStructures.INIData;
import Game.GamePanel;
import Game.GameRun;
import Game.StaticImages;
import WelteVo.BadGuy;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/**
 * Job: Space and the Attack button send the combat units toward the enemy; the AI buys and
 * attacks on its own; the units meet, take hits (the red flash is drawn for a unit hit and still
 * alive), die, and the fight plays its sounds.
 */
public class AttackTest {

	@Test
	public void spaceAndAttackButtonSendUnitsIntoAFight() throws Exception {
		GameRun.startLevel("allied");
		Team human = GamePanel.humanPlayer.team, ai = GamePanel.aiPlayer.team;
		GameRun.key(KeyEvent.VK_1);
		GameRun.key(KeyEvent.VK_1);
		GameRun.waitFor("two soldiers", () -> human.combatUnits.size() == 2);
		GameRun.key(KeyEvent.VK_SPACE);
		GameRun.waitFor("the soldiers to attack", () -> human.combatUnits.stream().allMatch(u -> u.fsm.getCurrentEnum() == FS_ENUM.UNIT_ATTACK));

		GameRun.key(KeyEvent.VK_1);
		GameRun.waitFor("a third soldier", () -> human.combatUnits.size() == 3);
		BadGuy third = human.combatUnits.get(2);
		assertEquals(FS_ENUM.UNIT_GO_SPAWN_POINT, third.fsm.getCurrentEnum());
		GameRun.tap(INIData.getINIInt("hud", "attack_button_x", 0) + StaticImages.getImage("ui", "attack_button").getWidth() / 2,
				INIData.getINIInt("hud", "attack_button_y", 0) + StaticImages.getImage("ui", "attack_button").getHeight() / 2);
		GameRun.waitFor("the Attack button", () -> third.fsm.getCurrentEnum() == FS_ENUM.UNIT_ATTACK);

		GameRun.waitFor("the AI to buy and attack", () -> !ai.combatUnits.isEmpty());
		assertTrue(ai.combatUnits.get(0).fsm.getCurrentEnum() == FS_ENUM.UNIT_ATTACK
				|| ai.combatUnits.get(0).fsm.getCurrentEnum() == FS_ENUM.UNIT_COMBAT);

		// the fight only runs on screen: move the view to the middle of the field, where they meet
		GameRun.drag(InputEvent.BUTTON3_DOWN_MASK, 700, 200, 300, 200);
		GameRun.moveTo(400, 470);
		Set<BadGuy> units = new HashSet<>(human.combatUnits);
		boolean[] seen = new boolean[4];
		GameRun.waitFor("a unit hit, a unit killed, shots and a death heard", () -> {
			units.addAll(ai.combatUnits);
			for (BadGuy u : units) {
				seen[0] |= !u.isDead() && u.health < INIData.getINIInt(((GeneralUnit) u).type, "health", 0);
				seen[1] |= u.isDead();
			}
			seen[2] |= PurchaseTest.playing("rifle_shot");
			seen[3] |= PurchaseTest.playing("unit_die");
			return seen[0] && seen[1] && seen[2] && seen[3];
		}, 30000);
	}
}
