/*
 * Menu entry that cycles the global control scheme through 'a', 'b' and 'c' and draws the matching
 * layout image below its title. Right input and choosing the entry step forward, and left input
 * steps backward. Every step clears all held walk, shoot and C flags, so no input stays pressed
 * across the change. Rendering boxes the active scheme's letter in the title text.
 */
package MenuSystem;

import Game.GamePanel;
import Game.StaticImages;

import java.awt.Graphics2D;

public class ControlsItem extends MenuItem {
	public ControlsItem(Menu m) {
		title = "Control Scheme: A  B  C";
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
		
		// draw the scheme's layout image and box the selected letter
		if(GamePanel.controlScheme == 'a') {
			g.drawImage(StaticImages.controlsA, x - 30, y + 22, null);							
			// The rectangle offsets line up with the letters A, B and C in the fixed title string,
			// so changing the title means moving these boxes.
			g.drawRect(x + 111, y - 9, 9, 11);
		} else if (GamePanel.controlScheme == 'b') {
			g.drawImage(StaticImages.controlsB, x - 30, y + 22, null);
			g.drawRect(x + 126, y - 9, 10, 11);
		} else {
			// Any scheme value other than 'a' or 'b' lands here and is shown as C.
			g.drawImage(StaticImages.controlsC, x - 30, y + 22, null);
			g.drawRect(x + 142, y - 9, 10, 11);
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
		// A value outside 'a' to 'c' matches no case and is left unchanged, though the flags below
		// are still cleared.
		switch(GamePanel.controlScheme) {
			case 'a':
				GamePanel.controlScheme = 'b';
				break;
			case 'b':
				GamePanel.controlScheme = 'c';
				break;
			case 'c':
				GamePanel.controlScheme = 'a';
				break;				
		}
		
		// reset controls
		GamePanel.CONTshootup = false;
		GamePanel.CONTshootright = false;
		GamePanel.CONTshootleft = false;
		GamePanel.CONTshootdown = false;
		GamePanel.CONTwalkup = false;
		GamePanel.CONTwalkright = false;
		GamePanel.CONTwalkleft = false;
		GamePanel.CONTwalkdown = false;
		GamePanel.CONTc = false;
	}
	
	public void toggleLeft() {
		switch(GamePanel.controlScheme) {
			case 'a':
				GamePanel.controlScheme = 'c';
				break;
			case 'b':
				GamePanel.controlScheme = 'a';
				break;
			case 'c':
				GamePanel.controlScheme = 'b';
				break;				
		}
		
		// reset controls
		GamePanel.CONTshootup = false;
		GamePanel.CONTshootright = false;
		GamePanel.CONTshootleft = false;
		GamePanel.CONTshootdown = false;
		GamePanel.CONTwalkup = false;
		GamePanel.CONTwalkright = false;
		GamePanel.CONTwalkleft = false;
		GamePanel.CONTwalkdown = false;
		GamePanel.CONTc = false;
		
	}	
}
