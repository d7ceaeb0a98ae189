/*
 * Menu entry that sends the player to a stored spawn point; if a screen transition is running it
 * only plays a refusal sound.
 */
package MenuSystem;

import Game.GamePanel;

import Maps.GameSpawn;

/**
* Used to warp around the map.
*/
public class WarpItem extends MenuItem
{
	GameSpawn gs;

	public WarpItem(Menu m, String title, GameSpawn s)
	{
		this.title = title;
		parent = m;
		gs = s;
	}

	public void action()
	{
		if (GamePanel.isScreenTransitionHappening())
		{
 			GamePanel.playSound("cannotcompute_1");
			return;
		}
		GamePanel.nextSpawn = gs;
		// Two pops close this menu and the one under it; if the stack then empties, MenuStack.pop
		// calls the game panel's switchMenu.
		parent.popOff();
		parent.popOff();
	}
}
