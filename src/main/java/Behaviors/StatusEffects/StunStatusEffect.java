/*
 * Stun effect: entering stuns the target, and only when stun() returns false it restarts the stun
 * sound at the target's center and spawns three star projectiles at its center x and getY(); after
 * 31 active updates it unstuns the target and switches off.
 */
package Behaviors.StatusEffects;

import Game.GamePanel;

import Utilities.Dice;

public class StunStatusEffect extends StatusEffect{
    //spawns stars above the parent when it gets stunned
    
    private int timer = 30;
    
    public StunStatusEffect(){
        type = STUN;
    }
    
    public void enter(Effectee parent){
        this.parent = parent;
        if(!parent.stun()){
            GamePanel.stopSound("stunturret");
            GamePanel.playSound("stunturret", (float) parent.getCenterX(), (float) parent.getCenterY());
            // The three stars differ only in one argument: Dice.random() scaled by 1.25 and
            // shifted by 0.5, left plain, or the negated form of the first, so each star gets its
            // own value.
            GamePanel.getCurrentMap().addProjectile(6, (int)parent.getCenterX(), (int)parent.getY(), "stun_star", 5, true, (0.055*(float)(Dice.random())+0.08), 3, (Dice.random()*1.25+0.5), (Dice.random()-1.5), 1, 1, true, false, false, (short)0);
            GamePanel.getCurrentMap().addProjectile(6, (int)parent.getCenterX(), (int)parent.getY(), "stun_star", 5, true, (0.055*(float)(Dice.random())+0.08), 3, (Dice.random()), (Dice.random()-1.5), 1, 1, true, false, false, (short)0);
            GamePanel.getCurrentMap().addProjectile(6, (int)parent.getCenterX(), (int)parent.getY(), "stun_star", 5, true, (0.055*(float)(Dice.random())+0.08), 3, (Dice.random()*-1.25-0.5), (Dice.random()-1.5), 1, 1, true, false, false, (short)0);
        }
    }
    
    public void exit(){
        parent.unStun();
        this.turnOff();
    }
    
    protected void updateMe() {
        if(timer > 0){
            timer--;
        }else{
            exit();
        }
    }
}
