/*
 * The zone marker a RobotFactory creates at its own coordinates. It picks the tile named by its
 * zone number and draws it shifted by -3 and 3.
 */
package LanneDex;

import Game.GamePanel;

import java.awt.Graphics2D;

public class RobotFactoryZone extends OverworldLocation {
   public RobotFactoryZone(int x, int y, int zone){
       this.x = x;
       this.y = y;
       offsetX = -3;
       offsetY = 3;
       this.zone = zone;
       tile = GamePanel.objectAnimMap.get("overworldlocationsfactory_zone_"+zone+""+0);
   }
   public void drawOverworldRenderable(Graphics2D g, int offX, int offY){
       g.drawImage(tile, x+offsetX+offX, y+offsetY+offY, null);
   }
}
