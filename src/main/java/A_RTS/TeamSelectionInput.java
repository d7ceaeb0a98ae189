/*
 * On a click, records the allied or rebel choice under "player_starts_as" and starts the next
 * campaign level. The click is consumed even when it lands on neither choice.
 */
package A_RTS;

import DataStructures.INIData;

import Game.GamePanel;

public class TeamSelectionInput {

	/** provides input from mouse */
	public void input(GamePanel g) {
		if (GamePanel.mouseClicked){
			boolean allied = GamePanel.isAlliedClicked(GamePanel.mousex, GamePanel.mousey);
			boolean rebels = GamePanel.isRebelsClicked(GamePanel.mousex, GamePanel.mousey);
			if (allied){
				INIData.inject("debug", "player_starts_as", "allied");
				g.nextCampaignLevel();
			} else if (rebels){
				INIData.inject("debug", "player_starts_as", "rebel");
				g.nextCampaignLevel();
			}
			GamePanel.mouseClicked = false;
		}
	}
	
}
