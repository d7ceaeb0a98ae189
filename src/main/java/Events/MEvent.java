/*
 * Base for map events: terminate sets the owning MEventQueue's pop flag when terminator is true,
 * then runs terminateMe.
 */
package Events;

import Maps.Map;

public abstract class MEvent {
	MEventQueue parent;
	Map map;
	boolean terminator = true;
	
	
	
	public void setParents(MEventQueue parentSet, Map mapSet){
		this.parent = parentSet;
		this.map = mapSet;
	}
	
	public void update() {
		
	}

	public void terminate() {
		if(terminator)
			parent.pop = true;
		terminateMe();
	}
	
	public void terminateMe(){
		
	}
	
}
