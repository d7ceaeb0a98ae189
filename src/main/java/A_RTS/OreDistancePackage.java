/*
 * Pairs an ore with its x distance, for sorting by OrePartition.
 */
package A_RTS;

public class OreDistancePackage {
    public Ore unit;
    public int distance;

    @Override
    public String toString() {
        return unit + ": " + distance;
    }
}
