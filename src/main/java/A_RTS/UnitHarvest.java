/*
 * Harvest state makes a harvester latch onto ore within its sight or walk toward the closest ore
 * on the map. Each update harvests when connected and otherwise scans nearby ore every tick. The
 * wider search for a closest ore runs only when the random thinkWait countdown expires. With no
 * ore found, a loaded harvester switches to returning its load and an empty one waits.
 */
package A_RTS;

import AI.FSMState;
import AI.FSMStateFactory;

import Game.GamePanel;

import Maps.Map;

import Utilities.Dice;

import java.util.ArrayList;

public class UnitHarvest extends FSMState {

    int maxCheck = 7;

    boolean fall = false;

    int startX;
    
    /**
     * Ticks left before the next wide search; rerolled from randomThinkWait in setParent, enter
     * and on each expiry.
     */
    private int thinkWait;
    
    @Override
    public void setParent(Object parent) {
        this.parent = parent;

        GeneralHarvester harvester = (GeneralHarvester) parent;
        
        this.startX = (int)harvester.x;
        
        thinkWait=Dice.roll(harvester.randomThinkWait);

    }

    @Override
    public void enter() {
        GeneralHarvester harvester = (GeneralHarvester) parent;
        this.startX = (int)harvester.x;
        
        thinkWait=Dice.roll(harvester.randomThinkWait);

    }

    @Override
    public void exit() {

    }

    public void startMotion() {
        GeneralUnit unit = (GeneralUnit) parent;

            // Harvest movement uses the attack_move speed keys.
            unit.phys.setSpeeds(
                getINIFloat("attack_move_accel ", 2.5f),
                getINIFloat("attack_move_decel ", 0.12f),
                getINIFloat("attack_move_speed_max ", 2.15f),
                0);    
                
        // Direction comes from isOreLeft, which reads closestOre, so closestOre must be set before
        // startMotion.
        if (isOreLeft()) {
            unit.phys.moveLeft();
        } else {
            unit.phys.moveRight();
        }
        
        unit.setMoveAnimation();
    }

    public boolean isOreLeft(){
        
        GeneralHarvester harvester = (GeneralHarvester) parent;
        // Ore counts as left when the harvest point's x exceeds the ore's center x, e.g. 400
        // against 320.
        return harvester.getHarvestX()> harvester.closestOre.getCenterX();
        
    }
    
    @Override
    public void update() {

        GeneralHarvester harvester = (GeneralHarvester) parent;
        
        // While canHarvest is false the state does nothing this tick.
        if(!harvester.canHarvest()){
         return;
        }
        
        if(harvester.connectedOre!=null){  
            harvester.harvest();   
        }else{
            
                    
                    ArrayList<OreDistancePackage> oreInDist=
                            Map.orePartition.getUnitsInRange(
                            harvester.getHarvestX(), 
                            harvester.getHarvestY(), 
                            harvester.sight);

                    if(!oreInDist.isEmpty()){
                        for(OreDistancePackage ore:oreInDist){
                            // The first ore in the list that can still be harvested gets
                            // connected; the harvester then stops and plays its fire animation.
                            if(ore.unit.canHarvest()){
                                ore.unit.connect(harvester);  
                                
                                harvester.setFireAnimation();
                                harvester.phys.stop();
                                harvester.velX=0;
                                return;
                            }
                        }   
                            
                            
                            
                    }
            
         if(thinkWait>0){
         thinkWait--;
         return;
         }else{
         thinkWait=Dice.roll(harvester.randomThinkWait);
         
         
         
            // A remembered ore that can no longer be harvested is dropped so a new one is searched
            // for.
            if (harvester.closestOre != null && !harvester.closestOre.canHarvest()) {
                harvester.closestOre = null;
            }
                    
            if(harvester.closestOre==null){
                    
                    // This search spans the current map's dimX rather than the harvester's sight.
                    Ore findClosetOre=Map.orePartition.getClosestOre(harvester.getHarvestX(), harvester.getHarvestY(),GamePanel.getCurrentMap().dimX);
             
                if (findClosetOre != null) {
                    harvester.closestOre = findClosetOre;
                } 
                
                                
            }     
         
         
         
         

            // Motion restarts each time the countdown expires, so the direction is re-evaluated
            // against the current ore.
            if (harvester.closestOre != null) {
                this.startMotion();
            } else {
              //no ore found
              
                if(harvester.load>0){
                   //carrying a load, take it back
                    harvester.setFSMState(FSMStateFactory.FS_ENUM.UNIT_RETURN_HARVEST);
                    
                }else{
                    harvester.setHarvesterWait(); 
                }
            }
         }
         
            
        }
     

    }
    

    public boolean equals(UnitHarvest other) {

        return this == other;
    }

}
