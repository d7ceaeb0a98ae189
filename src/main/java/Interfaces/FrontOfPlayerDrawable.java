package Interfaces;

import java.awt.Graphics2D;

/**
 * For things drawn over the player
 */
public interface FrontOfPlayerDrawable {

    /**
     * Drawn over the player, using the same offset arguments as other draw calls.
     */
    public void drawFrontOfPlayer(Graphics2D g, int xMod, int yMod);
}
