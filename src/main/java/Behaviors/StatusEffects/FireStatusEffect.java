/*
 * Burning effect: entering burns the target once, then each active update counts down three
 * timers, burning Dice.roll(2) times whenever the Dice-rolled flame countdown runs out, landing a
 * hit every 31 updates and exiting after 121.
 */
package Behaviors.StatusEffects;

import Game.GamePanel;

import Utilities.Dice;

public class FireStatusEffect extends StatusEffect{
    private int timer = 120;
    private int flameCount;
    private int betweenDamage = 30;
    private int damageCount = betweenDamage;
    
    private float damage = 0;
    
    public FireStatusEffect(float damage){
        this.damage = damage;
        type = FIRE;
    }
    
    public void enter(Effectee parent){
        this.parent = parent;
        parent.burn(damage);
    }
    
    public void exit(){
        this.turnOff();
    }
    
    protected void updateMe() {
        if(flameCount > 0){
            flameCount--;
        }else{
            flameCount = Dice.roll(8)+8;
            int times = Dice.roll(2);
            for(int i = 0; i < times; i++){
                parent.burn(damage);
            }
        }
        if(damageCount > 0){
            damageCount--;
        }else{
            damageCount = betweenDamage;
            // The hit has no attacking player and uses the current map's collectable list, with
            // knockback and critical set and fiery cleared.
            parent.takeHit(null, damage, GamePanel.getCurrentMap().getCollectableList(), true, true, false);
        }
        
        if(timer > 0){
            timer--;
        }else{
            exit();
        }
    }
}
