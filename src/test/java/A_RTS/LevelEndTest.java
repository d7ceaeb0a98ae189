package A_RTS;

import static org.junit.Assert.*;

import DataStructures.INIData;
import Game.GamePanel;
import Game.GameRun;
import Game.StaticImages;
import org.junit.Test;

/**
 * Job: a destroyed base ends the level as a win or a loss; Next Level then loads the next level of
 * the campaign, and after the last one the credits scroll.
 */
public class LevelEndTest {

	static void destroy(Team t) {
		t.base.takeHit(null, Float.MAX_VALUE, null, false, true, true);
	}

	static void clickNextLevel() throws Exception {
		GameRun.tap(INIData.getINIInt("hud", "next_level_x", 0) + StaticImages.getImage("ui", "next_level_button").getWidth() / 2,
				INIData.getINIInt("hud", "next_level_y", 0) + StaticImages.getImage("ui", "next_level_button").getHeight() / 2);
	}

	@Test
	public void winThenLossLeadsThroughLevelTwoToTheCredits() throws Exception {
		GameRun.startLevel("rebel");
		PlayerHuman first = GamePanel.humanPlayer;
		assertEquals("rebel", first.team.teamName);
		assertFalse(GamePanel.GAME_OVER);

		destroy(GamePanel.aiPlayer.team);
		GameRun.waitFor("the win", () -> first.team.win && GamePanel.GAME_OVER);
		assertTrue(GamePanel.aiPlayer.team.lose);
		assertFalse(first.team.lose);
		// A click beside the button is not kept for when the pointer later reaches the button.
		GameRun.tap(10, 10);
		Thread.sleep(200);
		GameRun.moveTo(INIData.getINIInt("hud", "next_level_x", 0) + 4, INIData.getINIInt("hud", "next_level_y", 0) + 4);
		Thread.sleep(300);
		assertSame(first, GamePanel.humanPlayer);

		clickNextLevel();
		GameRun.waitFor("level 2", () -> GamePanel.getCurrentMap() != null && GamePanel.getCurrentMap().mapLocX == 1002 && !GamePanel.setMap
				&& GamePanel.humanPlayer != first);
		Thread.sleep(200);
		Team human = GamePanel.humanPlayer.team, ai = GamePanel.aiPlayer.team;
		assertEquals(GamePanel.GAME, GamePanel.screen);
		assertEquals("rebel", human.teamName);
		assertFalse(GamePanel.GAME_OVER || human.win || human.lose || human.base.isDead() || ai.base.isDead());

		destroy(human);
		GameRun.waitFor("the loss", () -> human.lose && GamePanel.GAME_OVER);
		assertTrue(ai.win);
		clickNextLevel();
		GameRun.waitFor("the credits", () -> GamePanel.screen == GamePanel.CREDITS);
		float position = GamePanel.creditsPosition;
		GameRun.waitFor("the credits to scroll", () -> GamePanel.creditsPosition < position - 20);
		assertFalse(GamePanel.credits.isEmpty());
	}
}
