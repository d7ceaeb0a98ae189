/*
 * Marks a point on the overworld map. By default it draws as a red 16-pixel circle at its position
 * plus the camera offset and sorts by a bottom edge 8 pixels below y. It has no zone, does nothing
 * on activate or update, and refuses entry.
 */
package LanneDex;

import Objects.Player;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class OverworldLocation implements OverworldRenderable {
   public int x;
   public int y;
   public int offsetX = 0;
   public int offsetY = 0;
   BufferedImage tile;
   public int zone = 0;
   public int floorX = 0;
   /**
    * floorY starts at -1, and subclasses pass floorX and floorY to Player.useDoor when the player
    * enters.
    */
   public int floorY = -1;
   public int overworldGridX;
   public int overworldGridY;
   public OverworldLocation(){
       
   }
   public void activate(){
   
   }
   public void drawOverworldRenderable(Graphics2D g, int offX, int offY){
       g.setColor(Color.red);
       g.drawOval(x+offX, y+offY, 16, 16);
   }
   public OverworldLocation getZone(){
       return null;
   }
   @Override
   public void updateAsOverworldRenderable(){
   
   }
   @Override
   public int getOverworldBottomY(){
       return y + 8;
   }
   // Returns true if playerlocation actually moves
   public boolean enterLocation(Player p){
      return false;
   }
}
