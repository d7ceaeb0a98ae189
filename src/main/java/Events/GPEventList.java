/*
 * Runs every queued panel event each update, dropping events whose pop flag was set by terminate.
 */
package Events;

import Game.GamePanel;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GPEventList{
	ConcurrentLinkedQueue<GPEvent> queue = new ConcurrentLinkedQueue();
	GamePanel gp;
	
	public GPEventList(GamePanel gpSet){
		this.gp = gpSet;
	}
	
	public void addEvent(GPEvent e){
		if(queue == null)
			queue = new ConcurrentLinkedQueue();
		queue.add(e);
	}
	
	public void update(){
		
		if(!queue.isEmpty()){
			// ConcurrentLinkedQueue iteration tolerates the remove inside this loop, and a popped
			// event leaves on the update after it terminated.
			for(GPEvent e:queue){
				if(!e.pop)
					e.update();
				else
					queue.remove(e);
			}
		}
	}

	public void clear() {
		for(GPEvent e:queue){
			e.terminate();
		}
	}

	
	
	
}
