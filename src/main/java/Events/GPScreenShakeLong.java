/*
 * A distance-scaled shake lasting 120 updates by default, with no random snap to zero. Afterwards
 * translateX returns toward 0 by 2 per update, and terminateMe zeroes it.
 */
package Events;

import Game.GamePanel;

import Utilities.Dice;

public class GPScreenShakeLong extends GPEvent{
	int loopins = 120;
	int loopinCount = 0;
	double totalChange;
	double accumulator;
	int dist;
	private boolean stop;
	
	public GPScreenShakeLong(int x, GPEventList parentSet, int l){
		super();
		this.loopins = l;
		this.setParent(parentSet);
		dist = x;
	}
	
	public GPScreenShakeLong(int x, GPEventList parentSet){
		super();
		this.setParent(parentSet);
		dist = x;
	}
	
	@Override
	public void update(){
		if(loopinCount < loopins){
			// Each update adds random*0.3 - 1.5 to the phase, a near-constant step that swings the
			// offset smoothly along the sine wave.
			accumulator += Dice.random()*0.3d - 1.5d;
			Dice.roll(3);
			if(stop){
				parent.gp.translateX = 0;
				accumulator = 0;
				stop = !stop;
			}
			double temp = Math.sin(accumulator+Dice.random()*1d -0.5d)*3d;
			// The player's center 800 or more away from the source gives no shake at all.
			double distd = 1d-(Math.abs(dist-GamePanel.getClientPlayer().getCenterX())/800d+0);
			if(distd < 0)
				distd = 0;
			temp *= distd;
			if(parent.gp.translateX+temp < 10d && parent.gp.translateX - temp > 0d)
				parent.gp.translateX += (int)temp;
			else if(parent.gp.translateX -temp > 0d)
				parent.gp.translateX -= (int)temp;
			else if(parent.gp.translateX + temp > -10d)
				parent.gp.translateX += (int)temp;
			else if(parent.gp.translateX -temp < 0d)
				parent.gp.translateX -= (int)temp;
			loopinCount++;
		}
		else{
			// Offsets of 2 or more in either direction step 2 toward zero; -1, 0 or 1 ends the
			// event.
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
