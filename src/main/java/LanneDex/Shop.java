/*
 * A shop on the overworld map whose portal animates open and shut as the client player comes near.
 * Each update takes the player's squared distance to a point near the shop and drives a
 * three-state machine: closed, transition and open. A single transition animation plays forward to
 * open or backward to close. The current frame is then copied into the tile that drawing uses.
 * Entering sends the player through a door, and getZone yields a ShopZone tied to this shop.
 */
package LanneDex;

import Behaviors.Animation;

import Game.GamePanel;

import Objects.Player;

import java.awt.Graphics2D;

public class Shop extends OverworldLocation {
   int level;
   Animation begin;
   /**
    * Compared with a squared distance, so the portal reacts within 24 pixels, since 24 * 24 = 576.
    */
   public static int PORTAL_BEGIN_DIST = 576;
   public static final int PORTAL_CLOSED = 0;
   public static final int PORTAL_TRANSITION = 1;
   public static final int PORTAL_OPEN = 2;
   public int portalState = PORTAL_CLOSED;
   public int portalAnimSpeed = 10;
   public int portalAnimSpeedTransition = 3;
   public Shop(){
       offsetX = -4;
       offsetY = -6;
       begin = new Animation(tile,"lannedex","shop_no_shop",portalAnimSpeed,GamePanel.objectAnimMap);
   }
   public void drawOverworldRenderable(Graphics2D g, int offX, int offY){
       if(tile != null) {
          g.drawImage(tile, x+offsetX+offX, y+offsetY+offY, null);
       }
   }
   @Override
   public OverworldLocation getZone(){
       return new ShopZone(x, y, this);
   }
   @Override
   public boolean enterLocation(Player p){
      p.useDoor(null, floorX, floorY);
      return true;
   }
   @Override
   public void updateAsOverworldRenderable(){
       int px = GamePanel.getClientPlayer().getOverworldCenterX();
       int py = GamePanel.getClientPlayer().getOverworldCenterY();
       int dx = px-(x+8);
       int dy = py-(y+2);
       // Squaring avoids a square root. For example, a player 10 right and 20 below the point
       // gives 100 + 400 = 500, which is under 576, so the player counts as near.
       int dist = dx * dx + dy * dy;
      if(dist < PORTAL_BEGIN_DIST){
           if(portalState == PORTAL_CLOSED){
              begin = new Animation(tile,"lannedex","shop_transition",portalAnimSpeedTransition,GamePanel.objectAnimMap);
              begin.setLoopable(false);
              portalState = PORTAL_TRANSITION;
            } else if(portalState == PORTAL_TRANSITION){
                begin.setForward();
            }
        } else {
            if(portalState == PORTAL_OPEN){
              begin = new Animation(tile,"lannedex","shop_transition",portalAnimSpeedTransition,GamePanel.objectAnimMap);
              // Starting at frame 7 and running in reverse plays the opening animation backward to
              // close the portal.
              begin.setNumFrames(7);
              begin.setAnimNum(7);
              begin.setReverse();
              begin.setLoopable(false);
              portalState = PORTAL_TRANSITION;
            } else if(portalState == PORTAL_TRANSITION){
                // Reversing an unfinished transition mid-way lets the portal turn back without
                // restarting the animation.
                begin.setReverse();
            }
        }
        // When a transition finishes, its direction decides the result: reversed means closed, and
        // forward means open. Each end state starts its own resting animation.
        if(portalState == PORTAL_TRANSITION && begin.isFinished()) {
            if(begin.isReversed()){
                portalState = PORTAL_CLOSED;
                begin = new Animation(tile,"lannedex","shop_no_shop",portalAnimSpeed,GamePanel.objectAnimMap);
            } else {
                portalState = PORTAL_OPEN;
                begin = new Animation(tile,"lannedex","shop_shop",portalAnimSpeed,GamePanel.objectAnimMap);
            }
        }
        begin.update();
        // The tile changes only here, so drawing shows the frame from the last update. Before the
        // first update the tile is null, and the draw method skips it.
        tile = begin.i;
   }
}
