/*
 * Attack-move state drives a unit toward the enemy side, chosen by its team's facing, optionally
 * pausing between bursts of movement. setParent and enter both record the start x and load the
 * attack-move speeds. update then either keeps pushing the unit forward or runs a pause counter
 * kept in the unit's tillStart.
 */
package A_RTS;

import AI.FSMState;

public class UnitAttackMove extends FSMState{
    
    int maxCheck=7;
    
    boolean fall=false;
    
    int startX;
  
    @Override
    public void setParent(Object parent){
    this.parent=parent;
    
    GeneralUnit unit = (GeneralUnit) parent;        
        startX=(int)unit.x;
    
                // Acceleration, deceleration and top speed come from the attack_move keys with the
                // defaults shown.
                unit.phys.setSpeeds(
                getINIFloat("attack_move_accel ", 2.5f),
                getINIFloat("attack_move_decel ", 0.12f),
                getINIFloat("attack_move_speed_max ", 2.15f),
                0);    
    
    
    }
    
    @Override
    public void enter(){
        GeneralUnit unit = (GeneralUnit) parent;        
        startX=(int)unit.x;
        
                unit.phys.setSpeeds(
                getINIFloat("attack_move_accel ", 2.5f),
                getINIFloat("attack_move_decel ", 0.12f),
                getINIFloat("attack_move_speed_max ", 2.15f),
                0);
        
    }
    
    @Override
    public void exit(){
        
    }

    public void startMotion(int delay) {
        GeneralUnit unit = (GeneralUnit) parent;
    
          // Left-facing teams move left; every other team moves right.
          if(unit.team.facingLeft){
                unit.phys.moveLeft();
            }else{
                unit.phys.moveRight();
            }        
    
    }    
  
     @Override
     public void update() {
         
                GeneralUnit unit = (GeneralUnit) parent;

            // With attack_movement_pause set to 1, tillStart counts down to 0, then motion starts
            // and tillStart becomes -1; the next tick stops the unit, sets it waiting and adds the
            // configured pause time, e.g. -1 + 30 gives 29 ticks before moving again.
            if(getINIInt("attack_movement_pause ", 0)==1){
 
                if (unit.tillStart > 0) {
                      unit.tillStart--;
                } else if (unit.tillStart == 0) {
                    unit.tillStart--;
                    this.startMotion(0);
                } else { 
                      unit.phys.stop();  
                    //set to wait       
                      unit.waitTime(0);

                          unit.tillStart+= getINIInt("attack_movement_pause_time_random",0);

                      // If the added pause leaves tillStart negative, it is clamped to 0 and
                      // motion restarts at once.
                      if(unit.tillStart<0){
                          unit.tillStart=0;
                          this.startMotion(0);
                      }            
                }    
                                    
                 // if tillStart is below 0 then wait based on wait attack time
                 // when wait is over then restart motion
            }else{
                this.startMotion(0);
            }                                 
                         
     }
  
    public boolean equals(UnitAttackMove other){
        
        return this==other;
    }      
    
}
