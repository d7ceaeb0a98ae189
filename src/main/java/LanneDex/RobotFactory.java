/*
 * A numbered factory on the overworld map. It draws the factory tile at its position plus offsets
 * and writes its level in white above it. It yields a matching zone marker at the same spot, and
 * entering it sends the player through a door to floorX, floorY.
 */
package LanneDex;

import Game.GamePanel;

import Objects.Player;

import java.awt.Color;
import java.awt.Graphics2D;

public class RobotFactory extends OverworldLocation {
   int level;
   public RobotFactory(int level, int zone){
       offsetX = 1;
       offsetY = -10;
       this.level = level;
       this.zone = zone;
       tile = GamePanel.objectAnimMap.get("overworldlocationsfactory"+0);
   }
   public void drawOverworldRenderable(Graphics2D g, int offX, int offY){
       g.drawImage(tile, x+offsetX+offX, y+offsetY+offY, null);
       g.setColor(Color.white);
       // The level text sits 7 pixels right of x and 4 pixels above y, before the camera shift.
       g.drawString(""+level, x+7+offX, y+(-4+offY));
   }
   @Override
   public OverworldLocation getZone(){
       return new RobotFactoryZone(x, y, zone);
   }
   @Override
   public boolean enterLocation(Player p){
      p.useDoor(null, floorX, floorY);
      return true;
   }
}
