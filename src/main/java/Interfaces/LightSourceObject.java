package Interfaces;

/**
 * For all the objects that can emit light
 */
public interface LightSourceObject {
    public int getLightSize();

    public int getLightX();

    public int getLightY();

    /**
     * The light is named by a String; its size and position are ints.
     */
    public String getLight();
}
