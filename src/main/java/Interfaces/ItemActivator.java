package Interfaces;

import Objects.Player;

/**
 * used to define what players can turn on and off what they can hold
 */
public interface ItemActivator {
    // what happens when the item is turned on
    public void activate(Player p);

    // what happens when the item is turned off
    public void deactivate(Player p);

    /**
     * Image and description are plain strings, and the bounce pitch is a float.
     */
    public String getImage();

    public boolean addToPlayer();

    public String getDescription();

    public float getBouncePitch();
}
