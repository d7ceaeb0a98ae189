/*
 * Groups map events that all update together as one queue entry.
 */
package Events;

import Maps.Map;

import java.util.ArrayList;

public class MEventList extends MEvent{
	ArrayList<MEvent> queue = new ArrayList<MEvent>();
	boolean pop = false;
	
	public MEventList(){
		
	}
	
	public MEventList(MEventQueue parentSet, Map mapSet){
		parent = parentSet;
		map = mapSet;
	}
	
	public void addEvent(MEvent e){
		if(queue == null)
			queue = new ArrayList<MEvent>();
		// Children take the list's parent and map, so the list needs its parent set first; cleared
		// terminator means these children never pop the queue.
		e.setParents(parent, map);
		e.terminator = false;
		queue.add(e);
	}
	
/**
 * This child keeps its terminator flag, so its terminate pops the whole list.
 */
public void addTerminatorEvent(MEvent e){
		if(queue == null)
			queue = new ArrayList<MEvent>();
		e.setParents(parent, map);
		queue.add(e);
	}
	
	
	@Override
	public void update(){
		
		if(!queue.isEmpty()){
			for(MEvent e:queue){
				e.update();
			}
		}
	}

	
	
	
}
