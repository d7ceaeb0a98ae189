/*
 * Records which of the four directions an overworld node links to; all four start unlinked.
 */
package Maps;

public class OverworldNode 
{
    public boolean connected_up, connected_down, connected_left, connected_right;
    
    public OverworldNode()
    {
        connected_up = false;
        connected_down = false;
        connected_left = false;
        connected_right = false;
    }
}
