/*
 * An overworld location that keeps a level number and draws itself as a green 15-pixel circle at
 * its position plus the camera offset.
 */
package LanneDex;

import Game.GamePanel;

import java.awt.Color;
import java.awt.Graphics2D;

public class ZombieVillage extends OverworldLocation {
    int level;
    public ZombieVillage(int level) {
        offsetX = -8;
        offsetY = -7;
        this.level = level;
        tile = GamePanel.objectAnimMap.get("overworldlocationsfactory" + 0);
    }

    @Override
    public void drawOverworldRenderable(Graphics2D g, int offX, int offY) {
        g.setColor(Color.green);
        g.drawOval(x + offX, y + offY, 15, 15);
    }
}
