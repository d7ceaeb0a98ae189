package Interfaces;

import Maps.Map;

/**
 * For objects that fire missiles
 */
public interface MissileFirer {
    /**
     * Takes no argument, so each firer picks its own missile delay value.
     */
    public void setMissileDelay();

    public Map getMap();

    public void killMissiles();
}
