package LanneDex;

import java.awt.Graphics2D;

//This is where the player starts
public class PlayerStart extends OverworldLocation {
    /**
     * This marks the start position and draws nothing.
     */
    @Override
    public void drawOverworldRenderable(Graphics2D g, int offX, int offY){
    }
}
