/*
 * Ice-sparkle trail for a Bullet: every fifth update it spawns an "ice_spark" projectile near the
 * bullet and gives it a random starting frame.
 */
package Effects;

import Maps.Map;

import Objects.Bullet;
import Objects.Projectile;

import Utilities.Dice;

public class FreezeSparkleBulletEffect extends Effect {

    private final Map map;
    int sparkle = 0;
    int sparkleMax = 4;

    public FreezeSparkleBulletEffect(Bullet parent, Map map) {
        super();
        o = parent;
        this.map = map;
        active = true;
    }

    @Override
    public void updateMe() {
        Bullet p = (Bullet) o;
        // Starting at 0, the first update spawns, then four updates count 4 down to 0 before the
        // next spawn.
        if (sparkle > 0) {
            sparkle--;
        } else {
            sparkle = sparkleMax;
            Projectile pp = map.addProjectile(3, (int) p.posX - 3 + Dice.roll(24) - 12, (int) p.posY - 3 + Dice.roll(24) - 12, "ice_spark", 0, true, 0, 0, 0, 0, 1, 1, true, true, false, (short) 0);
            pp.setRandomFrame();

        }
    }
}
