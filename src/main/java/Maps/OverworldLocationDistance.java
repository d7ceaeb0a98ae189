/*
 * Plain holder that pairs two overworld locations with an integer distance.
 */
package Maps;

import LanneDex.OverworldLocation;

public class OverworldLocationDistance 
{
    public int distance;
    public OverworldLocation location1;
    public OverworldLocation location2;
}
