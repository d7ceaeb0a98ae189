/*
 * Spawns a "doubleJump" projectile through the map when constructed and otherwise does nothing.
 * updateMe and drawMe are empty, so the object itself neither changes nor draws.
 */
package Objects;

import Maps.Map;

import java.awt.Graphics2D;
import java.util.HashMap;

public class Pickup extends GameObject {

    public Pickup(Map mapSet, double posXSet, double posYSet, String name, HashMap imagesMapSet) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;

        map.addProjectile(4, (int) posXSet, (int) posYSet, "doubleJump", 4, true, .231421, 1.12513421421321, 0, 0, 3, -1, false, false, true, (short) 0);
    }

    @Override
    public void updateMe() {
    }

    @Override
    public void drawMe(Graphics2D g, int x, int y) {

    }
}
