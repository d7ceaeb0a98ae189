/*
 * One node of a whip attack, holding an offset from a moving origin and a bullet that follows it.
 * The constructor turns the bullet off and builds a centered, non-looping animation, using the end
 * variant for whipIndex -1. Each update puts the bullet at origin plus offset and adds it to the
 * map's front bullet list on the fifth call. Unless continuous is set, it starts the animation
 * after a staggered delay and kills the bullet when the animation finishes. It also steers
 * velX/velY toward the target unless drop is set.
 */
package Behaviors;

import Game.GamePanel;

import Objects.Bullet;
import Objects.Player;

import Utilities.Dice;
import Utilities.VectorS;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

class WhipBulb{
    Animation begin;
    Animation flame;
    BufferedImage flameFrame;
    
    boolean active = true;
    BufferedImage frame;
    
    /**
     * Offset of this node from the origin passed to update; the bullet sits at origin plus this
     * offset.
     */
    public double posX;
    public double posY;
    /**
     * Origin received by the latest update call.
     */
    public double pposX;
    public double pposY;
    
    public double lastPosX;
    public double lastPosY;
    
    int whipCounter = 1;
    
    Bullet bullet;
    
    public double targetX;
    public double targetY;
    
    public double velX;
    public double velY;
    
    /**
     * Copied from Gun.whipRotateSpeed when the node is built; it scales the unit vector toward the
     * target.
     */
    private double rotateSpeed = Gun.whipRotateSpeed;
    
    double lastDist = Double.MAX_VALUE;
    double lastTargetX;
    double lastTargetY;
    
    int count = 0;
    int countMax = 4;
    
    VectorS vel;
    
    double origX;
    double origY;
    
    public boolean drop = false;
    /**
     * Static, so one setting governs every bulb: when true, the delayed start and the kill on
     * animation finish are skipped.
     */
    public static boolean continuous = false;
    
    boolean fire = false;
    
    public WhipBulb(Player player, double posx, double posy, int whipIndex, Bullet bullet, VectorS vel, int whipLevel){
        this.vel = vel;
        this.bullet = bullet;
        this.bullet.turnOff();
        
        posX = posx;
        lastPosX = posx;
        origX = posx;
        posY = posy;
        lastPosY = posy;
        origY = posy;
        
        begin = new Animation(frame, "particles", "whipbulb"+player.getWeaponLevel(), Gun.whipAnimSpeed, GamePanel.objectAnimMap);
        begin.pause();
        if(whipIndex == -1){
            begin = new Animation(frame, "particles", "whipend"+player.getWeaponLevel(), Gun.whipAnimSpeed, GamePanel.objectAnimMap);
        }
        if(continuous){
            if(whipIndex == -1){
                begin.setAnimNum(1);
            }
            begin.pause();
        }
        begin.setOffsetX(-(GamePanel.objectAnimMap.get(begin.getCompleteAnimation()).getWidth()/2));
        begin.setOffsetY(-(GamePanel.objectAnimMap.get(begin.getCompleteAnimation()).getHeight()/2));
        
        //delay before the bulb's animation starts, grouped by position along the whip
        whipCounter = (((whipIndex-1)/3)*3)*whipCounter;
        if(whipIndex == -1){
            whipCounter = 2*whipLevel*10*whipCounter;
            begin.pause();
        }
        begin.setLoopable(false);
    }
    
    public void update(double posX, double posY){
        if(active){
            updateMe(posX, posY);
        }
    }
    
    /**
     * Picks one of two fire animations by Dice roll, with six frames starting at a random frame,
     * centered like the main animation.
     */
    public void setFireWhipNode(boolean fire){
        this.fire = fire;
        int i = Dice.roll(2);
        flame = new Animation(flameFrame, "particles", "fire"+i, 5, GamePanel.objectAnimMap);
        flame.setNumFrames(6);
        flame.setRandomFrame();
        flame.setOffsetX(-(GamePanel.objectAnimMap.get(flame.getCompleteAnimation()).getWidth()/2));
        flame.setOffsetY(-(GamePanel.objectAnimMap.get(flame.getCompleteAnimation()).getHeight()/2));
    }

    private void updateMe(double posX, double posY){
        // count runs from 0 to 4 over the first four calls, so the bullet is activated and queued
        // on the fifth call, after which count stays at 5.
        if(count == 4){
            bullet.setActive();
            bullet.lastPosX = bullet.posX = (posX + this.posX);
            bullet.lastPosY = bullet.posY = (posY + this.posY);
            GamePanel.getCurrentMap().bulletListInFront.add(bullet);
            count++;
        }else if(count < 4){
            count++;
        }
        
        this.pposX = posX;
        this.pposY = posY;
        
        bullet.posX = (this.pposX + this.posX);
        bullet.posY = (this.pposY + this.posY);
        
        begin.update();
        frame = begin.i;
        
        if(flame != null){
            flame.update();
            flameFrame = flame.i;
        }
        
        if(!continuous){
            // Decrements to 0, resumes the animation once, then drops to -1 so resume is not
            // repeated; a delay of 3 resumes on the fourth call.
            if(whipCounter > 0){
                whipCounter--;
            }else if(whipCounter == 0){
                begin.resume();
                whipCounter--;
            }
            if(begin.isFinished()){
                active = false;
                bullet.deactivate();
                bullet.kill(true);
            }
        }
        if(!drop){
            // Velocity is rotateSpeed along the unit vector to the target plus the vel vector;
            // when already at the target (pC is 0), the previous velocity is kept.
            double pX = this.targetX - this.posX;
            double pY = this.targetY - this.posY;
            
            double pC = Math.sqrt(pX*pX +pY*pY);
            
            if(pC != 0){
                double xx = rotateSpeed*(pX/pC);
                double yy = rotateSpeed*(pY/pC);

                this.velX = xx + vel.getX();
                this.velY = yy + vel.getY();
            }
            lastDist = pC;
            lastTargetX = targetX;
            lastTargetY = targetY;
        }
    }
    
    public void drawFlame(Graphics2D g, double x, double y){
        if(active && fire == true){
            try{
                if(flameFrame != null){
                    g.drawImage(flameFrame, (int)(flame.getOffsetX()+x), (int)(flame.getOffsetY()+y), null);    //convert double to int via explicit cast, invoke draw method
                }
            }catch(Exception ex){
                System.out.println(ex + "@object.draw");
            }
        }
    }
    
    public void drawAt(Graphics2D g, double x, double y){
        if(active){
            drawMeAt(g, x, y);
        }
    }
    
    private void drawMeAt(Graphics2D g, double x, double y) {
        
        try{
            if(frame != null){
                g.drawImage(frame, (int)(begin.getOffsetX()+x), (int)(begin.getOffsetY()+y), null);    //convert double to int via explicit cast, invoke draw method
            }
        }catch(Exception ex){
        }
    }
    
    void setTarget(double x, double y) {
        // Clears drop only when the new target differs from the stored one, so repeating the same
        // target leaves drop set.
        if(targetY != y || targetX != x){
            drop = false;
        }
        targetX = x;
        targetY = y;
    }
}
