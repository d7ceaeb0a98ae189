/*
 * Plain data holder for one whip level's settings, with no behavior.
 */
package Behaviors;

public class WhipLevel{
    public int whipFireDelay;
    public int whipLength;
    public float damage;
    public float burnPercent;
}
