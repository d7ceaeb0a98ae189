/*
 * Holds corner ladder flags, a switchable flag that starts true, and typeBot; the codes left 1,
 * right 2 and both 3 make both the bitwise OR of the other two.
 */
package Maps;

public class LadderStats {
    public static final int left = 1;
    public static final int right = 2;
    public static final int both = 3;
    boolean topLeft = false;
    boolean topRight = false;
    boolean botLeft = false;
    boolean botRight = false;

    boolean switchable = true;

    int typeBot = 0;

}
