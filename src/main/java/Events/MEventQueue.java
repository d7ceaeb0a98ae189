/*
 * Runs map events one at a time, and only the head updates. When the head terminates, the pop flag
 * removes it at the start of the next update, so the following event begins one update later.
 */
package Events;

import Game.GamePanel;

import Maps.Map;

import java.util.ArrayList;

public class MEventQueue {
	ArrayList<MEvent> queue = new ArrayList<MEvent>();
	boolean pop = false;
	GamePanel gp;
	Map map;
	
	public MEventQueue(){
		
	}
	
	public MEventQueue(GamePanel gpSet, Map mapSet){
		this.gp = gpSet;
		this.map = mapSet;
	}
	
	public void addEvent(MEvent e){
		if(queue == null)
			queue = new ArrayList<MEvent>();
		queue.add(e);
	}
	
	public void update(){
		if(pop){
			queue.remove(0);
			pop = false;
		}
		if(!queue.isEmpty()){
			queue.get(0).update();
		}
	}

	public void clear() {
		queue.clear();
		pop = false;
	}

	
	
	
}
