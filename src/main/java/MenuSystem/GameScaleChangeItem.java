/*
 * Entry for one integer window scale. Building it preselects it when its scale matches the current
 * windowed scale. Choosing it restores the initial resolution settings, stores the scale, requests
 * a display switch and selects itself. Its title is greyed while it is the active windowed choice.
 */
package MenuSystem;

import Game.GamePanel;
import Game.Game_2;

import java.awt.Color;
import java.awt.Graphics2D;

public class GameScaleChangeItem extends MenuItem {
	int scale = 1;
	
	public GameScaleChangeItem(Menu m, String titleIn, int scaleIn) {
		title = titleIn;
		parent = m;
		scale = scaleIn;
		// select the item matching the current windowed scale
		if(!Game_2.fullScreen && GamePanel.scale == scale) {
			parent.setSelectedItem(this);
		}
	}
	
	@Override
	public void action() {
		// Picking the scale already shown in a window only plays a refusal sound.
		if(GamePanel.scale == scale && !Game_2.fullScreen) {
			GamePanel.playSound("cannotcompute_1");
			return;
		}
		Game_2.fullScreen = true;
		GamePanel.resX = Game_2.initResX;
		GamePanel.resY = Game_2.initResY;
		GamePanel.resBitRate = Game_2.initResBitDepth;
		GamePanel.resRefreshRate = Game_2.initResRefreshRate;
        GamePanel.switchFullScreen = true;
		GamePanel.scale = scale;
		parent.setSelectedItem(this);
	}	
	
	
	@Override
	void renderSelected(Graphics2D g, int x, int y) {
		if(!Game_2.fullScreen && GamePanel.scale == scale) {
			// grey out if already chosen.
			g.setColor(Color.gray);
	    }
		g.drawString(getTitle(), x, y);
		
	}	
}
