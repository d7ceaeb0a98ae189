/*
 * Runs a small heart pickup that pops upward from its spawn point, falls under reduced gravity,
 * bounces off the floor at most twice, then rests until the ground under it goes away. updateMe
 * moves it each tick and ends with checkForPickup. pickup adds life only while the client player
 * is below maximum.
 */
package Collectables;

import Behaviors.Animation;

import Game.GamePanel;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.HashMap;

public class SmallHeart extends Collectable {

    private boolean hasLanded;
    int bounceTimes = 2;
    private Rectangle tempRect;

    public SmallHeart(int xIn, int yIn, HashMap imagesMap) {
        begin = new Animation(this, "heart", "small", -1, imagesMap);
        begin.update();
        // Centres the sprite on the spawn point, so a frame must exist first, which the update
        // above provides.
        x = xIn - (getImageWidth() / 2);
        y = yIn - (getImageHeight() / 2);
        velY = -3;
        hasLanded = false;
        boundsX = 0;
        boundsY = 0;
        boundsW = 10;
        boundsH = 9;
        GamePanel.playSound("heartdrop", (float) x + boundsW / 2, (float) y + boundsH / 2);
    }

    public void updateMe() {
        begin.update();
        //** Only apply forces if we are not on the floor.
        if (hasLanded == false) {
            // Gravity is divided by 1.8, so the heart falls more slowly than GamePanel.Gravity
            // alone would give.
            velY += (GamePanel.Gravity / 1.8);
        }

        if (velY > 4.3) {
            velY = 4.3;
        }

        if (hasLanded == false) {
            //** If we are rising and the map is telling us we hit a ceiling.
            if (velY < 0 && GamePanel.getCurrentMap().checkBoundForCollision(x + boundsX, y + boundsY, boundsW, boundsH)) {
                for(int i = 0; i < 4; i ++) {
                    if(GamePanel.getCurrentMap().checkBoundForCollision(x + boundsX, y + boundsY, boundsW, boundsH)) {
                        y += 1; 
                    }
                }
                
                // A small downward speed makes the next tick take the floor branch instead of this
                // ceiling one.
                velY = 0.01f;
                //** If we are falling and the map is telling us we collided with the floor.
            } else if (velY > 0 && GamePanel.getCurrentMap().checkBoundForCollision(x + boundsX, y + boundsY, boundsW, boundsH + velY)) {
                for(int i = 0; i < 6; i ++) {
                    if(GamePanel.getCurrentMap().checkBoundForCollision(x + boundsX, y + boundsY, boundsW, boundsH)) {
                        y -= 1; 
                    }
                }
                
                // An impact slower than 1 pixel per tick, or a third impact, settles the heart at
                // once.
                if(bounceTimes != 0 && !(velY < 1)){
                    bounceTimes --;
                    
                    // The first bounce plays at full gain, the second at 0.78.
                    if(bounceTimes == 1){
                        GamePanel.joal.SetGain("heartbounce", 1f);
                    }else{
                        GamePanel.joal.SetGain("heartbounce", (float) 0.78f);
                    }
                    GamePanel.playSound("heartbounce", (float) x + boundsW / 2, (float) y + boundsH / 2);
                    
                    // Reverses the speed and divides it by 1.8, so an impact at the 4.3 cap
                    // rebounds at about -2.39.
                    velY = -(velY/1.8);
                }else{
                    hasLanded = true;
                    velY = 0;
                }
            }
        } else {
            // A landed heart probes one pixel below its bounds. With no floor there, it falls
            // again with two fresh bounces.
            if (!(GamePanel.getCurrentMap().checkBoundForCollision(x + boundsX, y + boundsY, boundsW, boundsH + 1))) {
                hasLanded = false;
                bounceTimes = 2;
            }
        }

        y += velY;

        checkForPickup();
    }

    public void drawMe(Graphics2D g, int xIn, int yIn) {
        try {
            if (frame != null) {
                g.drawImage(frame, (int) x + xIn, (int) y + yIn, null);
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    public void drawMeDark(Graphics2D g, Area d, int xIn, int yIn) {
        try {
            if (frame != null) {
                // d is tested against the frame's world position, without the xIn and yIn drawing
                // offset.
                tempRect = new Rectangle((int) x, (int) y, frame.getWidth(), frame.getHeight());
                
                if(d.intersects(tempRect)){
                    g.drawImage(frame, (int) x + xIn, (int) y + yIn, null);
                }
                
                tempRect = null;
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    public void pickup() {
        // At full lives nothing happens and the heart stays active.
        if (GamePanel.lives[GamePanel.getClientPlayer().playerNumber] != GamePanel.maxLives[GamePanel.getClientPlayer().playerNumber]) {
            active = false;
            pickedUp = true;
            GamePanel.playSound("heartpickup", (float) x + boundsW / 2, (float) y + boundsH / 2);
            // The life added grows with the level: 2 on level 0, 6 on level 2.
            GamePanel.getClientPlayer().addLife(2 * (GamePanel.getCurrentMap().levelNumber + 1));
        }
    }
}
