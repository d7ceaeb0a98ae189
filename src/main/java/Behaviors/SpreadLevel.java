/*
 * Groups one level's tuning numbers, with bulletType defaulting to spread_small; no logic.
 */
package Behaviors;

import Objects.Bullet;

public class SpreadLevel {

    public int rapidFireMax;
    public int spreadAmount;
    public float damage;
    public float spreadSpacing;
    Bullet.BulletType bulletType = Bullet.BulletType.spread_small;
    float mass;
}
