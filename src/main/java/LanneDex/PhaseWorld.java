/*
 * An overworld location that keeps a level number and draws itself as a magenta 15-pixel circle at
 * its position shifted by the camera offset.
 */
package LanneDex;

import Game.GamePanel;

import java.awt.Color;
import java.awt.Graphics2D;

public class PhaseWorld extends OverworldLocation {
   int level;
   public PhaseWorld(int level){
       offsetX = -8;
       offsetY = -7;
       this.level = level;
       tile = GamePanel.objectAnimMap.get("overworldlocationsfactory"+0);
   }
   public void drawOverworldRenderable(Graphics2D g, int offX, int offY){
       g.setColor(Color.MAGENTA);
       g.drawOval(x+offX, y+offY, 15, 15);
   }
}
