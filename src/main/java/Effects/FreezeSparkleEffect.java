/*
 * Motion and sparkle effect for a Projectile: each update damps its velocity, nudges velY down and
 * flips velX periodically for a zigzag, and spawns "ice_spark" projectiles on a long countdown.
 */
package Effects;

import Maps.Map;

import Objects.Projectile;

import Utilities.Dice;

public class FreezeSparkleEffect extends Effect {

    int count = 0;
    int countMax = 5;
    private final Map map;

    public FreezeSparkleEffect(Projectile parent, Map map) {
        super();
        o = parent;
        this.map = map;
        active = true;
    }

    int sparkle = 0;
    int sparkleMax = 10008;

    @Override
    public void updateMe() {
        Projectile p = (Projectile) o;
        // After the 0.005 nudge, both axes lose 6% of their speed per update.
        p.velY -= 0.005;
        p.velX *= 0.94;
        p.velY *= 0.94;
        // velX flips every sixth update, the first flip happening on the first update.
        if (count > 0) {
            count--;
        } else {
            p.velX = -p.velX;
            count = countMax;
        }
        if (sparkle > 0) {
            sparkle--;
        } else {
            sparkle = sparkleMax;
            map.addProjectile(3, (int) p.posX - 3 + Dice.roll(24) - 12, (int) p.posY - 3 + Dice.roll(24) - 12, "ice_spark", 0, true, 0, 0, 0, 0, 1, 1, true, true, false, (short) 0);
        }
    }
}
