/*
 * Confirming quit saves the settings first, then stops every sound and the game itself.
 */
package MenuSystem;

import Game.GamePanel;
import Game.GameSettings;

/**
* Quits the system.
*/
public class YesQuitItem extends MenuItem
{
	public YesQuitItem(Menu m)
	{
		title = "Quit";
		parent = m;
	}
	public void action()
	{
        GameSettings.save();
		GamePanel.stopAllSounds();
		GamePanel.stopGameStatic();
	}
}
