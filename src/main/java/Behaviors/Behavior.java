/*
 * Base for per-tick behaviors: update runs the overridable updateMe only while active, and active
 * starts false.
 */
package Behaviors;

import Objects.GameObject;

public abstract class Behavior {

    boolean active = false;

    public GameObject parent;

    public void update() {
	if (active) {
	    updateMe();
	}
    }

    public void updateMe() {
    }

    public void setActive() {
	active = true;
    }

    public void turnOff() {
	active = false;
    }

    public boolean isActive() {
	return (active);
    }
}
