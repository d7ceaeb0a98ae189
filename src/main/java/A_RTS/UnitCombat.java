/*
 * Combat state fires every ready weapon of the parent unit at the unit's closest enemy on each
 * update, and plays the weapon's sound for that unit type at the unit's center. It has no enter,
 * exit or motion behavior; choosing the target is left to the unit, as Turret.fightEnemies does.
 */
package A_RTS;

import AI.FSMState;

public class UnitCombat extends FSMState{
    
  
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
    public void exit(){
        
    }

    public void startMotion(int delay) {
        GeneralUnit unit = (GeneralUnit) parent;
 
         
    
    }    
  
     @Override
     public void update() {
         
         GeneralUnit unit = (GeneralUnit) parent;
         
         //if we dont know where the badguy is to fire at then why attack
            if(unit.closestEnemyInRange==null){
                return;
            }          
            
            // Each weapon decides readiness itself through canFire, so several weapons can fire on
            // the same tick.
            for (Weapon weapon : unit.armsListing.values()) {
                if (weapon.canFire()) {

                    weapon.fire(unit.closestEnemyInRange);
                    
                    UnitSoundPackage soundPackage = weapon.getSoundPackage(unit.type);
                    // Weapons without a sound for this unit type fire silently.
                    if (soundPackage != null) {                   
                                        
                        SoundBuffers.playBufferedSound(soundPackage, ((int)unit.getINICenterX()), ((int)unit.getINICenterY())); 
                    }           
                    
                    
                    
                }
            }            
            
         
     }
  
    public boolean equals(UnitCombat other){
        
        return this==other;
    }      
    
}
