/*
 * Base for effects: update() runs the subclass hook updateMe() only while active, and o holds the
 * object the effect acts on.
 */
package Effects;

public abstract class Effect {

    boolean active = false;
    Object o;

    public Effect() {

    }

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
        return active;
    }
}
