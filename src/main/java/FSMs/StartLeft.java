/*
 * Drives a ground enemy, one of the tractors, leftward. After an optional colour-based start
 * delay, it accelerates to a capped speed, falls with gravity when nothing is under its feet,
 * pushes back up out of the ground when landing, and steps up small rises.
 */
package FSMs;

import AI.FSMState;

import WelteVo.BadGuy;
import WelteVo.RobotWorld.TractorBlue;
import WelteVo.RobotWorld.TractorGreen;
import WelteVo.RobotWorld.TractorRed;

import Game.GamePanel;

public class StartLeft extends FSMState {

	private double maxVel = 3;
	private double adder = .12;
	public boolean fall = false;
	/**
	 * Shared by all instances: the most pixels a landing enemy is pushed upward in one update.
	 */
	public static int maxCheck = 7;
	private int waitTime = 0;

	/**
	 * Sets this state's parent to the passed BadGuy
	 */
	
	public void setParent(Object x){
		parent = x;
	}

	public void enter(){
		
		// Staggers the start by tractor type: blue waits 24 updates, green 14 and red none. Other
		// parents keep 0.
		if(parent instanceof TractorBlue)
			waitTime = 24;
		else if(parent instanceof TractorGreen)
			waitTime = 14;
		else if(parent instanceof TractorRed)
			waitTime = 0;
	}
	
	/**
	 * Reset any values for this FSMState.
	 */
	
	public void exit(){}

	/**
	 * Update this state.
	 */
	
	public void update(){
		
		if(waitTime > 0){
			waitTime--;
			return;
		}
		
		BadGuy zb = (BadGuy)parent;
		
		// Accelerates by 0.12 per update up to -3; from rest it takes 25 updates to reach full
		// speed.
		if (zb.velX-adder > -maxVel)
			zb.velX -= adder;
		else
			zb.velX = -maxVel; 

		if (zb.velY == 0){
			// Only a grounded enemy checks the pixel just under its foot centre; open space starts
			// a fall.
			if (!GamePanel.getCurrentMap().checkCollForBadGuy((int)zb.x+zb.getImageWidth()/2, (int)zb.y+zb.getImageHeight()+1,false))
				fall = true;
		}

		if (fall)
			zb.velY += GamePanel.Gravity;

		// Caps falling speed at 4 per update.
		if(zb.velY > 4)
			zb.velY = 4;

		if(zb.velY > 0){
			int count = 0;
			// While the foot pixel is inside solid ground, moves up a pixel and clears the fall,
			// for at most maxCheck pixels.
			while (count < maxCheck && GamePanel.getCurrentMap().checkCollForBadGuy((int)zb.x + zb.getImageWidth()/2,(int)zb.y+zb.getImageHeight()-1,false)){
				zb.y -= 1;
				count++;
				zb.velY = 0;
				fall = false;
			}
		}

		// Checks a 16-pixel-wide strip at the feet up to three times, so the enemy climbs rises of
		// up to 3 pixels per update.
		for (int i = 0; i < 3; i++){
			if (zb.velX > 0){ //right
				if (GamePanel.getCurrentMap().checkCollForBadGuy((int)(zb.x+zb.getImageWidth()/2)-8,(int)zb.y+zb.getImageHeight()-1,16,1,false))
					zb.y -= 1;
			}else if (zb.velX < 0){ //left
				if (GamePanel.getCurrentMap().checkCollForBadGuy((int)(zb.x+zb.getImageWidth()/2)-8,(int)zb.y+zb.getImageHeight()-1,16,1,false))
					zb.y -= 1;
			}
		}

	}

	/**
	 * Takes a StartLeft rather than an Object, so it overloads equals instead of overriding it,
	 * and compares identity.
	 */
	public boolean equals(StartLeft fs){
		return (this == fs);
	}
}
