/*
 * Holds two package-visible flags, left and right, both false at construction.
 */
package Maps;

public class DeadEnd {

    boolean left = false;
    boolean right = false;

}
