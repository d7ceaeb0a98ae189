/*
 * Shakes the screen by a fixed step size for loopins updates, regardless of distance. It then
 * eases translateX back toward 0 by 2 per update and terminates.
 */
package Events;

import Utilities.Dice;

public class GPScreenShakeCust extends GPEvent{
	int loopins = 16;
	int loopinCount = 0;
	double totalChange;
	double accumulator;
	
	public GPScreenShakeCust(GPEventList parentSet, int l){
		super();
		this.loopins = l;
		this.setParent(parentSet);
	}
	
	@Override
	public void update(){
		if(loopinCount < loopins){
			accumulator += Dice.random()*2d;
			// Step magnitude is loopins/(4π) times nextSign: 16 updates gives about 1.27, cast to
			// 1, while 40 gives about 3.18, cast to 3, so longer shakes are also stronger.
			double temp = loopins*Dice.nextSign()/(2*Math.PI*2d);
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
