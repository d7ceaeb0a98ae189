/*
 * Entry that, when chosen, raises the game's switch-fullscreen request flag and draws its title
 * plainly when selected.
 */
package MenuSystem;

import Game.GamePanel;

import java.awt.Graphics2D;

public class FullScreenSwitchItem extends MenuItem {
	int scale = 1;
	
	public FullScreenSwitchItem(Menu m, String titleIn) {
		title = titleIn;
		parent = m;
	}
	
	@Override
	public void action() {
		GamePanel.switchFullScreen = true;
	}	
	
	@Override
	void renderSelected(Graphics2D g, int x, int y) {
		g.drawString(getTitle(), x, y);
		
	}	
}
