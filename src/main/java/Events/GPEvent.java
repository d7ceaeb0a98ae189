/*
 * Base for GPEventList events: terminate flags the event for removal through pop if terminator is
 * set, then calls the terminateMe hook.
 */
package Events;

import Maps.Map;

public abstract class GPEvent {
	GPEventList parent;
	Map map;
	boolean terminator = true;
	boolean pop = false;
	
	
	
	public void setParent(GPEventList parentSet){
		this.parent = parentSet;
	}
	
	public void update() {
	}

	public void terminate() {
		if(terminator)
			pop = true;
		terminateMe();
	}
	
	public void terminateMe(){
		
	}
	
}
