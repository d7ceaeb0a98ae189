/*
 * Collects PhysicsAdder moves and applies each one once when update drains the queue.
 */
package Utilities;

import java.util.concurrent.ConcurrentLinkedQueue;

//Queue of position changes that are applied together in update()
public class PhysicsUpdateList {
    ConcurrentLinkedQueue<PhysicsAdder> queue = new ConcurrentLinkedQueue<PhysicsAdder>();
    
    public void addEvent(PhysicsAdder e) {
        if(queue == null) {
            queue = new ConcurrentLinkedQueue<PhysicsAdder>();
        }
        // Matches by identity on target and source. Offset adders have a null source, so a second
        // offset adder for the same target is dropped.
        for(PhysicsAdder a : queue) { //avoid duplication
            if(a.addTo == e.addTo && a.adder == e.adder) {
                return;
            }
        }
        queue.add(e);
    }

    public void update() {
        if(!queue.isEmpty()) {
            // Each adder is applied and then removed; the weakly consistent iterator of
            // ConcurrentLinkedQueue allows removal during the loop without throwing.
            for (PhysicsAdder e : queue) {
              e.update();
              queue.remove(e);
            }
        }
    }
    
    public void clear() {
        for(PhysicsAdder p : queue) {
            p = null;
        }
        queue.clear();
    }
}
