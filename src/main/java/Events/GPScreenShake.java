/*
 * Shakes the screen horizontally by nudging the panel's translateX for loopins updates, scaled by
 * how close the source x is to the player. Afterwards it eases the offset back toward 0 by 2 per
 * update, then terminates and resets it to 0.
 */
package Events;

import Game.GamePanel;

import Utilities.Dice;

public class GPScreenShake extends GPEvent{
	int loopins = 16;
	int loopinCount = 0;
	double totalChange;
	double accumulator;
	int dist;
	
	public GPScreenShake(int x, GPEventList parentSet, int l){
		super();
		this.loopins = l;
		this.setParent(parentSet);
		dist = x;
	}
	
	public GPScreenShake(int x, GPEventList parentSet){
		super();
		this.setParent(parentSet);
		dist = x;
	}
	
	@Override
	public void update(){
		if(loopinCount < loopins){
			accumulator += Dice.random()*2d;
			// A roll of 6 snaps the offset back to 0 for this update.
			int i = Dice.roll(6);
			if(i == 6)
				parent.gp.translateX = 0;
			else{
			double temp = Math.sin(accumulator+Dice.random()*1d -0.5d)*3d;
			// Falls off linearly with distance: 400 pixels away gives 0.5, and 800 or more gives
			// 0.
			double distd = 1d-(Math.abs(dist-GamePanel.getClientPlayer().getCenterX())/800d+0);
			if(distd < 0)
				distd = 0;
			temp *= distd;
			// The int cast truncates, so a scaled step under 1 moves nothing.
			if(parent.gp.translateX+temp < 10d && parent.gp.translateX - temp > 0d)
				parent.gp.translateX += (int)temp;
			else if(parent.gp.translateX -temp > 0d)
				parent.gp.translateX -= (int)temp;
			else if(parent.gp.translateX + temp > -10d)
				parent.gp.translateX += (int)temp;
			else if(parent.gp.translateX -temp < 0d)
				parent.gp.translateX -= (int)temp;
			}
			loopinCount++;
		}
		else{
			if(parent.gp.translateX > 0){
				if(parent.gp.translateX< 2 )
					this.terminate();
				else
					parent.gp.translateX -= 2;
			}
			else if (parent.gp.translateX > -2)
				this.terminate();
			else
				parent.gp.translateX += 2;	
		}
	}
	
	@Override
	public void terminateMe(){
		parent.gp.translateX = 0;
	}

}
