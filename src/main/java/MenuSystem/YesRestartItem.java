/*
 * Confirming restart stores the chosen zone, silences sound and music, restarts through the
 * stack's game panel, then pops two menus.
 */
package MenuSystem;

import Game.GamePanel;

import Maps.UniverseCreator;

/**
* Restarts the game.
*/
public class YesRestartItem extends MenuItem
{
	int zone = -1;

	public YesRestartItem(Menu m, String title, int zone)
	{
		this.zone = zone;
		this.title = title;
		parent = m;
	}

	public void action()
	{
		UniverseCreator.testZone = zone;
		GamePanel.stopAllSounds();
		GamePanel.stopMusic();
		parent.parent.gp.restartGame();
		parent.popOff();
		parent.popOff();
	}
}
