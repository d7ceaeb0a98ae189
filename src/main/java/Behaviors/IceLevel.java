/*
 * Groups one level's tuning numbers, such as damage and fire rate; no logic.
 */
package Behaviors;

public class IceLevel {

    public int rapidFireMax;
    public float damage;
    double speed;
    int freezeChance;
    boolean sparkle = false;
    float mass;
}
