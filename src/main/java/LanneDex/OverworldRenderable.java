package LanneDex;

import java.awt.Graphics2D;

public interface OverworldRenderable {
    // Update as an overworld renderable
    public void updateAsOverworldRenderable();
    // Draw as an overworld renderable
    public void drawOverworldRenderable(Graphics2D g, int offX, int offY);
    /**
     * Renderables are drawn in ascending order of this value.
     */
    public int getOverworldBottomY();
}
