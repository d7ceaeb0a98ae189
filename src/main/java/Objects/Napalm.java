/*
 * Spawns a line of fire bullets and then removes itself. The first update fires one bullet at its
 * own position. Every 37 updates after that it fires a pair at growing distances to the left and
 * right, five times over, and then it deactivates. Each spread step places its bullets 11 px times
 * the step count away, and only where the map reports a collision 2 px below that point. The
 * object itself draws nothing and never collides.
 */
package Objects;

import Behaviors.StatusEffects.FireStatusEffect;

import Game.GameMode;

import Interfaces.HurtWater;

import Maps.Map;
import Maps.UniverseCreator;

import Utilities.Vector;

import java.awt.Graphics2D;
import java.awt.geom.Area;

/**
 * Napalm fires a bullet on its first update, then spreads further bullets
 * sideways along the ground at fixed intervals
 */
public class Napalm extends GameObject implements HurtWater {

    public String alt = "";
    int spreadTimes = 5;
    int spreadTimesNum = 0;
    int spreadTimerMax = 36;
    int spreadTimer = spreadTimerMax;
    /**
     * Static zero vector shared by all Napalm instances and passed as the velocity of every
     * bullet. Each constructor resets it to (0, 0).
     */
    private static Vector v;
    float bulletDamage;
    boolean first = true;

    public Napalm(Map mapSet, double posXSet, double posYSet) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        v = new Vector();
        v.setX(0);
        v.setY(0);
        float scale;
        // Damage grows with the module's treasure score: scale = score / 50, then damage = base *
        // (1 + scale) / 4. Example: a base times damageScale of 20 with a score of 25 gives 20 *
        // 1.5 / 4 = 7.5.
        scale = (float) UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore / (float) 50;
        bulletDamage = GameMode.badGuyDamage("napalm") * map.damageScale();
        bulletDamage += bulletDamage * scale;
        bulletDamage = bulletDamage / (float) 4;
    }

    @Override
    public void updateMe() {
        if (first) {
            first = false;
            Bullet b = this.map.addBullet(true, (int) posX, (int) posY, v, 0, bulletDamage, Bullet.BulletType.napalm, -1);
            b.addStatusEffect(new FireStatusEffect(bulletDamage));
        }
        // The timer starts at 36 and is checked before any spread. The first spread therefore
        // happens on update 37 and later ones every 37 updates, at offsets 11, 22, 33, 44 and 55
        // px.
        if (spreadTimer > 0) {
            spreadTimer--;
        } else if (spreadTimesNum < spreadTimes) {
            spreadTimer = spreadTimerMax;
            spreadTimesNum++;
            if (this.map.checkBoundForCollision_CollisionsOnly(
                    (int) posX + (11 * spreadTimesNum),
                    (int) posY + 2)) {
                Bullet b = this.map.addBullet(true, (int) posX + (11 * spreadTimesNum), (int) posY, v, 0, bulletDamage, Bullet.BulletType.napalm, -1);
                b.addStatusEffect(new FireStatusEffect(bulletDamage));
            }
            if (this.map.checkBoundForCollision_CollisionsOnly(
                    (int) posX - (11 * spreadTimesNum),
                    (int) posY + 2)) {
                Bullet b = this.map.addBullet(true, (int) posX - (11 * spreadTimesNum), (int) posY, v, 0, bulletDamage, Bullet.BulletType.napalm, -1);
                b.addStatusEffect(new FireStatusEffect(bulletDamage));
            }
        } else {
            // After the fifth spread the timer runs down once more, so the object deactivates on
            // update 222.
            this.active = false;
        }
    }

    @Override
    public boolean checkWithin(int x, int y) {
        return false;
    }

    @Override
    public void drawMe(Graphics2D g, int x, int y) {
       
    }

    @Override
    public void drawMeDark(Graphics2D g, Area d, int x, int y) {
    }

    @Override
    public boolean checkCollision(double x, double y) {
        return false;
    }
}
