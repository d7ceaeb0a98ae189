/*
 * Animated zone marker that a Shop creates at its own coordinates. Each update advances its
 * shop_zone animation at speed 12 and stores the current frame as the tile. The tile is drawn
 * shifted by -4 and 3 once it is not null.
 */
package LanneDex;

import Behaviors.Animation;

import Game.GamePanel;

import java.awt.Graphics2D;

public class ShopZone extends OverworldLocation {
   Animation begin;
   Shop shop;
   public ShopZone(int x, int y, Shop shop){
       this.x = x;
       this.y = y;
       offsetX = -4;
       offsetY = 3;
       this.shop = shop;
       begin = new Animation(tile,"lannedex","shop_zone",12,GamePanel.objectAnimMap);
   }
   public void drawOverworldRenderable(Graphics2D g, int offX, int offY){
       if(tile != null) {
            g.drawImage(tile, x+offsetX+offX, y+offsetY+offY, null);
       }
   }
   @Override
   public void updateAsOverworldRenderable(){
       begin.update();
       tile = begin.i;
   }
}
