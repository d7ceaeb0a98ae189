/*
 * Tower is a neutral building that a team takes over when one of its capturing units passes the
 * tower's center in that team's marching direction. Each update skips dead towers and lets an
 * unowned tower check the human team, then the AI team, for capture. It then advances the turret
 * if there is one. Capturing calls setOwned, which swaps in team-colored animations and builds a
 * Turret placed at the configured turret point, rotated by the build angle. The tower draws that
 * turret over itself and tints both when iced or hit.
 */
package A_RTS;

import WelteVo.BadGuy;

import Behaviors.Animation;

import DataStructures.INIData;

import Effects.ColorTintFilter;

import Game.DebuggerClass;
import Game.GamePanel;

import Maps.Map;

import Utilities.Bounds;
import Utilities.BoundsPolygon;
import Utilities.VectorS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.AffineTransformOp;
import java.util.ArrayList;
import java.util.HashMap;

public class Tower extends GeneralBuilding{
    /**
     * Null until the tower is captured; update and draw both check for null, so an unowned tower
     * runs without a turret.
     */
    Turret turret;    
    /**
     * Build angle kept from the constructor; addTurret adds it to the turret offset's angle so the
     * turret follows a rotated tower.
     */
    float angleIn;
    public Tower(String type,int xIn,int yIn,HashMap imagesMap,Map map,Team team,boolean angled,float angle){        
        super(type,xIn,yIn,imagesMap,map,team,angled,angle); 
        
        alwaysUpdate=true;
                
        angleIn=angle;
        
        alwaysUpdate=false;
        
    }
    
    @Override
    public void updateMe(){
        
        // Dead towers stop here, so a destroyed tower is neither recaptured nor updates its
        // turret.
        if(isDead()){
            return;
        }
        
        super.updateMe();        
        
        // Capture is tried only while unowned, and the AI team is checked only when the human team
        // did not capture on this tick, so the human team wins a same-tick tie.
        if(team==null&&!checkTeamCaptured(GamePanel.humanPlayer.team)){
            checkTeamCaptured(GamePanel.aiPlayer.team);
        }
        if(turret!=null){
            turret.update();
        }
    }
        
    
    
    
    @Override 
    public void dieMe(){
            
         active=false;
         dead=true;
         // Switches to the destroyed animation and updates it once right away, so the next draw
         // shows the ruin.
         current=destroyed;
         current.update();       
        
    }
    
    
    //captures this tower for the team when a capturing unit has passed its center
    protected boolean checkTeamCaptured(Team team){
                     
         // Only the given team's units within the tower's unitWidth of its center are considered.
         ArrayList<GeneralUnitDistancePackage> check=team.
                 getUnitsInRange(
                        this.getINICenterX(),
                        this.getINICenterY(),
                        unitWidth);
                                    
         for(GeneralUnitDistancePackage distPack:check){                             
                          
                 // Units without canCaptureBuilding are ignored, and the first qualifying unit
                 // ends the search.
                 if(!distPack.unit.canCaptureBuilding){
                     continue;
                 }        

        //if left side check unit left side
                 if(team.facingLeft){
                    // A left-facing team captures once a unit's center x is below the tower's,
                    // e.g. tower center 600 and unit center 590; a team with neither facing flag
                    // set never captures.
                    if(distPack.unit.getINICenterX()<this.getINICenterX()){
                            // addTower runs before setOwned, which then sets the team and creates
                            // the turret.
                            team.addTower(this);
                            setOwned(team);
                            return true;
                    }
                 }

        //if right side check unit right side
                 else if(team.facingRight){
                    if(distPack.unit.getINICenterX()>this.getINICenterX()){
                            team.addTower(this);
                            setOwned(team);
                            return true;
                    }
                 }  

         }        
         
        return false;
                
    }    
    

    @Override
    public void drawMe(Graphics2D g,int xIn,int yIn) {

        try {


            if (frame != null) {

                // When mirrored, the draw x shifts by the frame width minus centerX and the
                // animation offset, keeping the mirrored image anchored at the same point.
                int flip=0;
                if (xFlip) {
                    flip=frame.getWidth()-centerX-(int)current.getOffsetX();
                }

                // Angled towers draw through an AffineTransformOp built from tx; otherwise the
                // frame is drawn unrotated.
                if (angled) {
                    op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
                    
                    // Tint choice: iced and recently hit gives the ice-hit blue, iced alone the
                    // freeze blue, hit alone red; dead towers are never tinted.
                    if(!this.isDead()){
                        if (iced) {
                            if (hitTimer > 0) {
                                frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, ICE_HIT_TINT_AMOUNT);
                            }else{
                                frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, FREEZE_TINT_AMOUNT);
                            }
                        
                        } else if (hitTimer > 0) {
                            frame = ColorTintFilter.ColorTintFilter(frame, Color.red, BadGuy.HIT_TINT_AMOUNT);
                           
                      
                        }                    
                    }
                    
                    g.drawImage(frame, op, (int)(x - current.getOffsetX()+flip+xIn), (int)(y - current.getOffsetY()+yIn));
                    // The turret is drawn after the tower so it sits on top, and only while the
                    // tower lives.
                    if(!isDead()&&turret!=null){
                        turret.draw(g,xIn,yIn);
                     
                    }                    
                } else {                   
                        
                    if(!this.isDead()){
                        if (iced) {
                            if (hitTimer > 0) {

                                frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, ICE_HIT_TINT_AMOUNT);

                            } else {
                                frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, FREEZE_TINT_AMOUNT);
                           
                            }
                        } else if (hitTimer > 0) {
                            frame = ColorTintFilter.ColorTintFilter(frame, Color.red, BadGuy.HIT_TINT_AMOUNT);
                         
                        }                    
                        
                    }                
                    

                    g.drawImage(frame, (int)(x - current.getOffsetX()+flip+xIn), (int)(y - current.getOffsetY()+yIn), null);
                    if(!isDead()&&turret!=null){
                        turret.draw(g,xIn,yIn);                    
                
                      
                    }
                }
                
                if(DebuggerClass.drawBadGuyObstacles){
                    g.setColor(Color.green);
                    for(Bounds bounds:damColl){
                        // Every damColl entry must be a BoundsPolygon here; anything else throws a
                        // ClassCastException, which the catch below only prints, ending the
                        // overlay for that draw.
                        BoundsPolygon boundsPolygon=(BoundsPolygon)bounds;
                        Polygon polygon=boundsPolygon.clonePolygon();
                        polygon.translate(xIn, yIn);
                        g.drawPolygon(polygon);                  
                    }
                    // Green bars mark the center and, by asking for the edge nearest a far-right
                    // and a far-left point, the right and left edges.
                    g.drawRect((int)getINICenterX()+xIn, 0, 2, 200);
                    g.drawRect((int)getClosestEdgeX(100000.0)+xIn, 0, 2, 200);
                    g.drawRect((int)getClosestEdgeX(-100000.0)+xIn, 0, 2, 200);
                    
                    if(turret!=null){
                        // Connects the turret center to the tower center to show where the turret
                        // was placed.
                        g.drawLine((int)turret.getINICenterX()+xIn, (int)turret.getINICenterY()+yIn, (int)getINICenterX()+xIn, (int)getINICenterY()+yIn);
                    }                    
                }             
                

            }
        } catch (Exception ex) {
            // Any exception while drawing is printed and not rethrown, so the caller's drawing
            // continues.
            System.out.println(ex + "@object.draw");
          
        }
    }

    @Override
    public void setLoss() {
       
    }
    
    
    public void setOwned(Team team){
        
        // The team is set first because the animation names below use team.teamName and addTurret
        // hands the team to the Turret.
        this.team=team;
        
        // Animations are keyed "tower_" plus the team name, so each team needs its own healthy,
        // scuffed and damaged sets; current restarts on healthy.
        current=healthy=new Animation(this, "generalunit", "tower_" + team.teamName, INIData.getINIInt(type, "anim_speed ", -1), GamePanel.objectAnimMap);
        scuffed = new Animation(this, "generalunit", "tower_" + team.teamName + "_" + "scuffed", getINIInt("scuffed_anim_speed ", -1), GamePanel.objectAnimMap);
        damaged = new Animation(this, "generalunit", "tower_" + team.teamName + "_" + "damaged", getINIInt("damaged_anim_speed ", -1), GamePanel.objectAnimMap);
        // addTurret reads frame's size, so a frame must already be loaded when a tower is
        // captured.
        addTurret();          
        
    }
    
    
    private void addTurret(){
             
            turret = new Turret("turret", (int)x, (int)y,GamePanel.objectAnimMap, GamePanel.getCurrentMap(),team);
            turret.current = new Animation(turret, "generalunit", "tower_turret", INIData.getINIInt(type, "anim_speed ", -1), GamePanel.objectAnimMap);   
      
            // This back-reference lets the turret read the tower's ice and hit state when it
            // draws.
            turret.tower=this;
            
            // turret_x and turret_y come from the "tower" section as a point in image pixels.
            int damCollX=INIData.getINIInt("tower", "turret_x", 0);
            int damCollY=INIData.getINIInt("tower", "turret_y", 0);
            
            double imgcenterX=(float)(frame.getWidth()/2.0f);
            double imgcenterY=(float)(frame.getHeight()/2.0f+1);
            
            VectorS temp=new VectorS();
            // Vector from the configured point to the image center with y negated; only its angle
            // and length are kept.
            temp.setVector(imgcenterX-damCollX, -(imgcenterY-damCollY));
                        
            double tempAngle=temp.getCalcAngle();
            double tempMag=temp.getMagnitude();            
            temp.setVector(imgcenterX,imgcenterY);
            
            // The same length is used with the angle plus angleIn, so the configured point turns
            // with the tower about the image center; a build angle of 0 leaves the angle
            // unchanged.
            temp.set(tempAngle+angleIn,tempMag);
            temp.setStep(1.0);
            
            temp.step();
            
            // Subtracting the turret's centerX and centerY puts the turret's center, not its
            // top-left corner, at the computed point.
            turret.x=(int)(x+imgcenterX+temp.getX())-turret.centerX;
            turret.y=(int)(y+imgcenterY+temp.getY())-turret.centerY;
                       
            turret.angle=angle;                        
                    
    }         

    
}
