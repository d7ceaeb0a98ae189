/*
 * Waits length updates, then calls the panel's loadGame on each later update, since it never
 * terminates itself.
 */
package Events;

public class GPLoadGame extends GPEvent{
	int loopins = 200;
	int loopinCount = 0;
	boolean reloadMap = false;
	
	public GPLoadGame(GPEventList gp,int length, boolean reloadmap){
		this.setParent(gp);
		this.loopins = length;
		this.reloadMap = reloadmap;
	}

	public void update(){
		if(loopinCount < loopins)
			loopinCount++;
		else{
			parent.gp.loadGame(reloadMap);
		}
	}
	
}
