package A_RTS;

import java.util.HashMap;

/**
 * Holds damage amounts by name
 */
public class BulletDamagePackage {
 
    /**
     * One entry per damage name; a name appears at most once.
     */
    public HashMap<String, Float> damages = new HashMap<String, Float >();
    
}
