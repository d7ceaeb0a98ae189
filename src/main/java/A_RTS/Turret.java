/*
 * Turret is a stationary unit owned by a Tower. It scans for enemies, turns to face the closest
 * one in its attack angle and switches its state machine to combat; its attack, spawn, move and
 * die hooks are empty overrides. Each update runs weapons, targeting and the state machine, then
 * wraps its angle and composes a rotation into tx. drawMe turns tx into the draw op, resets tx and
 * tints the frame from the owning tower's ice and hit state.
 */
package A_RTS;

import AI.FSMStateFactory;

import WelteVo.BadGuy;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;

import Game.DebuggerClass;

import Maps.Map;

import Utilities.Bounds;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.util.HashMap;

public class Turret extends GeneralUnit{
    
    /**
     * Set by Tower.addTurret; drawMe reads it without a null check, so a turret must be attached
     * to a tower before it is drawn.
     */
    public Tower tower;
    
    public double angle;
    
            
    /**
     * Rotation is composed into tx on each update and only drawMe replaces it, so several updates
     * between draws stack their rotations.
     */
    public AffineTransform tx=new AffineTransform();
    /**
     * Static, so all turrets share one op; each drawMe rebuilds it right before drawing.
     */
    public static AffineTransformOp op;
    
    /**
     * Horizontal shift used while mirrored, the frame width minus centerX; it is also the rotation
     * pivot then.
     */
    int flip;

    public static double PI=1.57079632679;    
    
    public Turret(String type,int xIn,int yIn, HashMap animationMap, Map map,Team team) {
        super(type,xIn,yIn,animationMap, map,team);
    }

    
    @Override
    public void updateMe() {        
        
          // After a win or loss, weapons, targeting and the state machine stop, but the animation
          // and rotation below still run.
          if (team.win || team.lose) {
          } else {
              
            for (Weapon weapon : armsListing.values()) {
                weapon.update();
            }  
                               
            fightEnemies();           
            fsm.update();
            
            if (alertTimeCurrent > 0) {
                alertTimeCurrent--;
            }             
              
             updateAnimations();
                 
          }    
          
          current.update();   
          
     // An angle past PI toggles the mirror and jumps to -PI, and one past -PI toggles it and jumps
     // to PI, keeping the angle within that range.
     if(angle>PI){
         xFlip=!xFlip;
         angle=-PI;
     }else if(angle<-PI){
         xFlip=!xFlip;
         angle=PI;
     }     
    
    flip=0;
    // The pivot is centerX normally, or the mirrored center when flipped, so the rotation turns
    // about the same point of the image.
    int rotatex=centerX;
              
            if (xFlip && frame != null) {
                rotatex=flip=frame.getWidth()-centerX;
                
            }    
     
           
     tx.rotate(angle, rotatex,centerY);
     
     
    if(frame!=null){
       if(xFlip){               
          // Mirroring happens here in update, so drawMe draws the already-flipped frame.
          frame=FlipAnimHorizontally.flipMe(frame);
       }   
    }        
              
               
    
}
    
    
    @Override
    public void attack(boolean force){
        
        
    }

    @Override
    public void updateAnimations() {

        // A finished die animation deactivates the turret; a finished fire animation drops back to
        // wait.
        if (current == die) {
            
            //when die is finished deactivate
            if (current.isFinished()) {
                active=false;
                dead=true;
            }
            
            //if firing, wait until it is over
        } else if (current == fire) {

            if (current.isFinished()) {                          
                current = wait;

            } 
        }
        
             // Outside firing, any nonzero horizontal speed picks move, otherwise wait.
             if (current != fire) {
                 
                if (velX > 0 || velX < 0) {                    
                    current = move;
                } else {        
                    current = wait;
                }
             }    
        
    }
    
    

    
    @Override
    public void unitWait() {

    }
    
    
    @Override
    void setDieAnimation(){ 
       
    }
    
    
    
    @Override
     void setGoSpawn(){
         
     }
    
    @Override
    void setFireAnimation(){
        
    }
    
    @Override
    void setMoveAnimation(){
   
    }   
    
    @Override
    public void drawMe(Graphics2D g,int xIn,int yIn) {

        try {


            if (frame != null) {

                // op captures the rotation built since the last draw; tx is then reset so the next
                // update starts from identity.
                op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
                tx=new AffineTransform();
                
                if (!isDead()) {
                    // Tint follows the owning tower: iced and hit gives the ice-hit blue, iced
                    // alone the freeze blue, hit alone red.
                    if(tower.iced){
                        if (tower.hitTimer > 0) {
                            frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, ICE_HIT_TINT_AMOUNT);
                        }else{
                            frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, FREEZE_TINT_AMOUNT);
                        }
                        
                    }else if (tower.hitTimer > 0) {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.red, BadGuy.HIT_TINT_AMOUNT);
                      
                    }                    
                    
                    
                
                    
                    // The image is drawn only while alive; the debug boxes below still draw for a
                    // dead turret.
                    g.drawImage(frame, op, (int)(x - current.getOffsetX()+flip+xIn), (int)(y - current.getOffsetY()+yIn));
                                        
                }   
                
                 
 
                //debugger info
                if(DebuggerClass.drawBadGuyObstacles){
                   
                    g.setColor(Color.green);
                   for(Bounds bounds:damColl){
                       
                       // Each damage box is drawn offset from the turret's top-left corner.
                       g.drawRect(((int)x)+xIn+bounds.offX, ((int)y)+yIn+bounds.offY, bounds.width, bounds.height);
                       
                   }

                }
                
                
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
          
        }
    }
    
     
     
     @Override
     public void setLookAngle(boolean enemyLeft) {

        // An enemy to the right looks at 0 with an adjustment of 180; to the left the two values
        // swap.
        if (!enemyLeft) {

            lookAngle = 0;
            lookAngleAdj = 180;
            
        } else {
            lookAngle = 180;
            lookAngleAdj = 0;
        }
    }   
     
    @Override
    public void fightEnemies() {
    
        // While alertTimeCurrent counts down in updateMe, the search uses alertRange instead of
        // sight.
        int currentRange = sight;
        if (alertTimeCurrent > 0) {
            currentRange = alertRange;
        }

        friendliesInRange = team.getUnitsInRange(
                this.getINICenterX(),
                this.getINICenterY(),
                currentRange);

        // A pending alert is passed once to every friendly in range, then cleared.
        if (alert) {

            for (GeneralUnitDistancePackage distPack : friendliesInRange) {
                distPack.unit.alert();
            }
            alert = false;
        }

        // enemiesInRange is refreshed before the closest-enemy lookup on the next step.
        enemiesInRange = team.enemyTeam.getUnitsInRange(
                this.getINICenterX(),
                this.getINICenterY(),
                currentRange);

        closestEnemyInRange = getClosestEnemyInAttackAngle();

        if (closestEnemyInRange != null) {
            
            // An enemy on the left keeps the image unflipped; one on the right mirrors it.
            if (enemyLeft(closestEnemyInRange)) {
                xFlip=false;
            }else{
                xFlip=true;
            }            
           
            // Combat is set only on a change of state, so physics is stopped once rather than
            // every tick.
            if (previousState == null || previousState != FSMStateFactory.FS_ENUM.UNIT_COMBAT) {
                setFSMState(FSMStateFactory.FS_ENUM.UNIT_COMBAT);
                phys.stop();
            }
        }
    
    
    }
 
    
    @Override
    public GeneralUnit getClosestBuildingInRange(){
        
        // Turrets never target buildings.
        return null;
        
    }
    
    @Override
    public int getMirroredFirePointX(Weapon weapon) {
    
        // Mirrored turrets measure the fire point from the image's right side, unmirrored ones
        // from x, each adjusted by the bullet's center.
        if (xFlip) {
            return getXImageRightSide() - weapon.firePoint.x + weapon.bulletCenterX;
        } else {
            return (int) x + weapon.firePoint.x - weapon.bulletCenterX;
        }
    }    
    
    @Override
    public boolean enemyLeft(GeneralUnit other) {

        // True only when the other unit's center lies strictly left of this one's; equal centers
        // count as right.
        return getINICenterX() > other.getINICenterX();
    }     
    
    
    
    @Override
    public double getINICenterX() {
        return x + centerX;
    }

    @Override
    public double getINICenterY() {
        return y + centerY;
    }    
      
    
    @Override
    public double getHeadLocX() {
        return x + eyeSightX;
    }

    @Override
    public double getHeadLocY() {
        return y + eyeSightY;
    }  
    
     @Override    
    public int getXImageRightSide() {
        return (int)(x + getImageWidth());
    }   

    @Override
     public int getBulletMask() {        
        return  team.getBulletMask(); 
     } 
     
     
     
    @Override 
    public void dieMe(){
            
         active=false;
         dead=true;
        
    }
    
    
    @Override
    public void setVictory(){
        
    }
    @Override
    public void setLoss(){
        
    }
    
    @Override
     double getClosestEdgeX(double iNICenterX){
         
        if(iNICenterX>getINICenterX()){
            // Returns the edge facing the given x, half the unit width from center; e.g. center
            // 300, width 40: query 500 gives 320, query 100 gives 280.
            return getINICenterX()+this.unitWidth/2;
        }else{
            return getINICenterX()-this.unitWidth/2;
        }
        
    }     
    
    
    
}
