/*
 * Holds the integer command codes and two lookup maps between the activate and deactivate codes
 * and their boolean meaning. The maps are empty until init runs.
 */
package Game;

import java.util.HashMap;

public class Cipher {

    public static final int BSIZE = 128;
    public static int com_play1 = 0;
    public static int com_play2 = 1;
    public static int com_activate = 2;
    public static int com_deactivate = 3;
    /**
     * Maps com_activate (2) to true and com_deactivate (3) to false. commandActivateBool below
     * holds the reverse direction.
     */
    public static HashMap<Integer, Boolean> commandActivate = new HashMap<>();
    public static HashMap<Boolean, Integer> commandActivateBool = new HashMap<>();

    public static void init() {
        commandActivate.put(com_activate, true);
        commandActivate.put(com_deactivate, false);
        commandActivateBool.put(true, com_activate);
        commandActivateBool.put(false, com_deactivate);
    }
}
