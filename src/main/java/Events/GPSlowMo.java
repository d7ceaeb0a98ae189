/*
 * On creation, sets the panel's static slow-motion factor and whether the player is exempt, then
 * counts loopins updates. It then terminates, restoring slowMo to 1 and clearing the player flag.
 */
package Events;

import Game.GamePanel;

public class GPSlowMo extends GPEvent{
	int loopins = 200;
	int loopinCount = 0;
	
	public GPSlowMo(GPEventList gp,int speed,int length, boolean playerNotSlowed){
		this.setParent(gp);
		GamePanel.updatePlayer = playerNotSlowed;
		this.loopins = length;
		GamePanel.slowMo = speed;
	}
	
	public GPSlowMo(GPEventList gp){
		this.setParent(gp);
		GamePanel.slowMo = 3;
	}
	
	@Override
	public void update(){
		if(loopinCount < loopins)
			loopinCount++;
		else
			this.terminate();
	}
	
	@Override
	public void terminateMe(){
		GamePanel.updatePlayer = false;
		GamePanel.slowMo = 1;
	}

}
