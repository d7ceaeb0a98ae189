/*
 * Entry for one fullscreen display mode. Choosing it stores that mode's resolution, bit depth and
 * refresh rate in the game settings, requests a display switch and selects itself, unless that
 * mode is already active in fullscreen.
 */
package MenuSystem;

import Game.GamePanel;
import Game.Game_2;

import java.awt.Color;
import java.awt.Graphics2D;

public class FullScreenChangeItem extends MenuItem {

	int xRes;
	int yRes;
	int bitRate;
	int refreshRate;

	public FullScreenChangeItem(Menu m, String titleIn, int x, int y,
			int bitrate, int refreshrate) {
		title = titleIn;
		parent = m;
		xRes = x;
		yRes = y;
		bitRate = bitrate;
		refreshRate = refreshrate;

	}

	@Override
	public void action() {
		// Reselecting the fullscreen mode already in use only plays a refusal sound.
		if (GamePanel.resX == xRes && GamePanel.resY == yRes 
				&& GamePanel.resBitRate == bitRate
				&& GamePanel.resRefreshRate == refreshRate
				&& Game_2.fullScreen) {
			GamePanel.playSound("cannotcompute_1");
			return;
		}
		Game_2.fullScreen = false;
		GamePanel.resX = xRes;
		GamePanel.resY = yRes;
		GamePanel.resBitRate = bitRate;
		GamePanel.resRefreshRate = refreshRate;
		GamePanel.switchFullScreen = true;
		parent.setSelectedItem(this);
	}

	@Override
	void renderSelected(Graphics2D g, int x, int y) {
		if (Game_2.fullScreen) {
			g.setColor(Color.gray);
		}
		g.drawString(getTitle(), x, y);
	}
	
}
