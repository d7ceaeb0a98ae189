/*
 * Sends a unit to its team's rally point shifted by a random signed displacement, and makes it
 * wait once it is close to or past that point. The first update picks the target, later updates
 * count down the unit's tillStart before starting motion, and every update checks for arrival.
 */
package A_RTS;

import AI.FSMState;

import Utilities.Dice;

public class UnitGoSpawnPoint extends FSMState{
    
  
    int startX;
    
    private boolean started;
    
    private boolean setStartX=false;
    
    /**
     * Signed random offset added to rally_x to get the target x.
     */
    public int displace=0;
    
    public void startMotion(int delay) {
        GeneralUnit unit = (GeneralUnit) parent;
        
        started=true;

            unit.phys.setSpeeds(
                getINIFloat("go_spawn_move_accel ", 2.5f),
                getINIFloat("go_spawn_move_decel ", 0.12f),
                getINIFloat("go_spawn_move_speed_max ", 2.15f),
                0);
        
     
          if(unit.team.facingLeft){
                unit.phys.moveLeft();
            }else{
                unit.phys.moveRight();
                // Right-moving units are mirrored; left-moving ones keep their current flip.
                unit.xFlip=true;
            }        
    
    }
    
    @Override
    public void setParent(Object parent){
    this.parent=parent;
    
    GeneralUnit unit = (GeneralUnit) parent;        
        
   
    
    }
    
    @Override
    public void enter(){
        GeneralUnit unit = (GeneralUnit) parent;        
 

        
    }
    
  
    @Override
    public void update() {
        
         GeneralUnit unit = (GeneralUnit) parent;         
        
         
         if(!setStartX){
             setStartX=true;
            // E.g. rally_x 500 with a roll of 12 and a sign of -1 gives a target of 488.
            displace=Dice.nextSign()*Dice.roll(unit.unitStopDisplacement);
            startX=unit.team.rally_x+(displace);
         }
         
         // started is set in startMotion, so motion begins once, after tillStart runs out.
         if(!started){
            
            if (unit.tillStart > 0) {
                unit.tillStart--;
            } else if (unit.tillStart <= 0) {
                unit.tillStart--;
                startMotion(0);
            }             
         }

//######### UNIT STOP DISPLACMENT ##############
                 //at this point check if unit is within shuffle_range
                    double xDist;
                    // Distance uses the unit's center while the side checks use its x; e.g. target
                    // 488 and center 470 give 18, under the default 40, so the unit waits.
                    xDist=Math.abs(startX-unit.getINICenterX());
                 if( xDist  <       getINIInt("shuffle_range",40) || //as long as the unit is within the shuffle range, that is its position
                     (unit.team.facingLeft && unit.x < startX) || //check that unit is on the correct side
                     (unit.team.facingRight && unit.x > startX)
                     ){
                    unit.unitWait(); 
                    
                 }                                    
        
    }

    public boolean equals(UnitGoSpawnPoint other){
        
        return this==other;
    }


    
}
