/*
 * Entry that flips the global graphics level between 0 (low) and 1 (max). Left, right and choosing
 * all toggle, and with only two levels both directions give the same result. Rendering boxes the
 * active word in the title.
 */
package MenuSystem;

import Game.GamePanel;

import java.awt.Graphics2D;

public class GraphicsLevelItem extends MenuItem {
	public GraphicsLevelItem(Menu m) {
		title = "Graphics Level: Low Max";
		parent = m;
	}

	@Override
	public void hitRight() {
		toggleRight();
	}

	@Override
	public void hitLeft() {
		toggleLeft();
	}
	
	@Override
	void render(Graphics2D g, int x, int y) {
		g.drawString(getTitle(), x, y);
	
		// 21 wide
		if(GamePanel.graphicsLevel == 0) {
			// low
			g.drawRect(x + 84, y - 8, 21, 10);
		} else if(GamePanel.graphicsLevel == 1) {
			// max
			g.drawRect(x + 106, y - 8, 21, 10);
		} 
	}
	
	@Override
	public void action() {
		toggleRight();
	}

	@Override
	void hitLeftOnly() {
		toggleLeft();
	}

	@Override
	void hitRightOnly() {
		toggleRight();		
	}

	public void toggleRight() {
		// Any level other than 0 or 1 matches no case and stays as it is, and render then draws no
		// box.
		switch(GamePanel.graphicsLevel) {
			case 0:
				// low
				GamePanel.graphicsLevel = 1;
				break;
			case 1:
				// max
				GamePanel.graphicsLevel = 0;
				break;			
		}
	}
	
	public void toggleLeft() {
		switch(GamePanel.graphicsLevel) {
			case 0:
				// low
				GamePanel.graphicsLevel = 1;
				break;
			case 1:
				// max
				GamePanel.graphicsLevel = 0;
				break;			
		}
	}
}
