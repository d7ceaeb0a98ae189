/*
 * A level object the player passes through when it is open: touching an open door hands the map's
 * bonus points to the player and sends the player through it. Its closed and opening animations
 * are chosen in initializeMe from the switch state. A closed shop door also fades from opaque to
 * transparent after a delay.
 */
package Objects;

import Behaviors.Animation;

import Game.GamePanel;

import Maps.Map;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.util.HashMap;

public class Door extends GameObject {

	private Animation opening;
	String linker;
	int jumpToX, jumpToY;
	boolean open = false;
	boolean switchState = false;
	float fade = -1f;

	public Door(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId,int setLayer, String jumptox, String jumptoy,  String linkid, String switchS) {
		
		map = mapSet;
		posX = posXSet;
		posY = posYSet;
		imagesMap = imagesMapSet;
		id = setId;	
		layer = setLayer;
		linker = linkid;
		// Both jump coordinates must be integer strings, otherwise parsing throws.
		jumpToX = Integer.parseInt(jumptox);
		jumpToY = Integer.parseInt(jumptoy);
		
		if(switchS.equals("true")){
			switchState = true;
			open = true;
		}
		
		begin = new Animation(this, "door", image+"default", -1, imagesMap);
		opening = new Animation(this, "door", image+"open", -1, imagesMap);
		
		// Shop doors shift 5 pixels up and left, and a closed one starts fade at 1.74.
		if(image.equals("shop")){
			begin.setSpeed(6);
			begin.setOffsetY(-4f);
			posX -= 5;
			posY -= 5;
			if(!open){
				fade = 1.74f;
				begin.setAnimNum(2);
			}
		}
		alwaysUpdate = true;
		alwaysDraw = true;
	}
	
	/**
	 * Sets only position and map; animations and link data stay unset.
	 */
	public Door(int x, int y, Map m){
		posX = x;
		posY = y;
		map = m;
	}
	
	public void updateMe(){
		// Falls 0.016 per update and clamps at 0: from 1.74 it stays above 1 for about 46 updates,
		// then reaches 0 about 63 updates later.
		if(fade > 0){
			fade -= .016f;
			if(fade < 0){
				fade = 0;
			}
		}		
		begin.update();
		opening.update();
	}

	public boolean checkMe(Player p) {
		if(open && p.isWithinBox(getCenterX(), getCenterY(), 9, 11)){ 
			// Points are added before the map's total is cleared.
			p.addScore(GamePanel.getCurrentMap().getBonusPoints());
			GamePanel.getCurrentMap().clearBonusPoints();
			// Only overworld doors pass their jump target; others pass 0,0.
			if(!map.overworld){
				p.useDoor(this, 0, 0);
			}
			else{
				p.useDoor(this, jumpToX, jumpToY);
			}
			return true;
		}

		return false;
	}
	
	public void initializeMe(){
		if(switchState){
			begin.turnOff();
			open = true;
		}
		else{
			opening.turnOff();
		}
	}

	public void drawMe(Graphics2D g, int x, int y) {
		try {
			if (frame != null) {
				// fade in while the fade value is between 0 and 1
				if(fade != -1 && !(fade > 1)){
					Composite c = g.getComposite();
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fade));
					g.drawImage(frame, (int) (posX + begin.getOffsetX() + x),
							(int) (posY + begin.getOffsetY() + y), null);
					g.setComposite(c);
				}
				else{
					g.drawImage(frame, (int) (posX + begin.getOffsetX() + x),
							(int) (posY + begin.getOffsetY() + y), null);						
				}
			}
		} catch (Exception ex) {
			System.out.println(ex + "@object.draw");
		}
	}

}
