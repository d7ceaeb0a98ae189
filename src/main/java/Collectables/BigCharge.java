/*
 * Larger charge pickup using the "chargeb" animation: Charge.init randomizes its launch and
 * centers it, and touching it adds 6 charge unless the player is already full.
 */
package Collectables;

import Behaviors.Animation;

import Game.GamePanel;

import java.util.HashMap;

public class BigCharge extends Charge{
	
	public BigCharge(int xIn, int yIn, HashMap imagesMap)
		{
		begin = new Animation(this,"particles","chargeb",6,imagesMap);
		begin.update();
		x = xIn;
		y = yIn;
		init();
		hasLanded = false;
		boundsX = 2;
		boundsY = 1;
		boundsW = 8;
		boundsH = 8;
		
		hBoundsX = 4;
		hBoundsY = 3;
		hBoundsW = 6;
		hBoundsH = 5;
		}
	
	
	public void pickup()
		{
		// A full player leaves it active, so it can still be picked up later.
		if (GamePanel.getClientPlayer().atMaxCharge())
			return;
		
		active = false;
		pickedUp = true;
		GamePanel.getClientPlayer().addCharge(6);
		}
	}
