/*
 * Windowed/fullscreen toggle entry: left, right and choosing all raise the switch-fullscreen
 * request, and rendering boxes the word matching the current mode.
 */
package MenuSystem;

import Game.GamePanel;
import Game.Game_2;

import java.awt.Graphics2D;

public class FullscreenItem extends MenuItem {
	public FullscreenItem(Menu m) {
		title = "Windowed  Fullscreen";
		parent = m;
	}

	@Override
	public void hitRight() {
		action();
	}

	@Override
	public void hitLeft() {
		action();
	}
	
	@Override
	void render(Graphics2D g, int x, int y) {
		g.drawString(getTitle(), x, y);
								
		if(!Game_2.fullScreen) {
			// The box widths match the words 'Windowed' and 'Fullscreen' in the title.
			g.drawRect(x - 2, y - 9, 64 , 11);
		} else {
			g.drawRect(x + 69, y - 9, 74, 11);
		}
	}
	
	@Override
	public void action() {
		GamePanel.switchFullScreen = true;
	}
	@Override
	void hitLeftOnly() {
		action();
	}

	@Override
	void hitRightOnly() {
		action();
	}
	
}
