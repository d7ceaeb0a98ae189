/*
 * Small charge pickup using the "charges" animation with smaller boxes than the big one:
 * Charge.init randomizes its launch and centers it, and touching it adds 3 charge unless the
 * player is full.
 */
package Collectables;

import Behaviors.Animation;

import Game.GamePanel;

import java.util.HashMap;

public class SmallCharge extends Charge{
	
	public SmallCharge(int xIn, int yIn, HashMap imagesMap)
		{
		begin = new Animation(this,"particles","charges",6,imagesMap);
		begin.update();
		
		x = xIn;
		y = yIn;
		init();
		
		hasLanded = false;
		boundsX = 2;
		boundsY = 1;
		boundsW = 6;
		boundsH = 6;
		
		hBoundsX = 2;
		hBoundsY = 2;
		hBoundsW = 6;
		hBoundsH = 3;
		}
	
	
	public void pickup()
		{
		// A full player leaves it in play, so it can still be collected later.
		if (GamePanel.getClientPlayer().atMaxCharge())
			return;
		
		active = false;
		pickedUp = true;
		GamePanel.getClientPlayer().addCharge(3);
		}
	}
