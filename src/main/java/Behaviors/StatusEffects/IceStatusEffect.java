/*
 * Freezing effect: the target is frozen on entry, then after 181 active updates it is thawed and
 * the effect switches itself off.
 */
package Behaviors.StatusEffects;

public class IceStatusEffect extends StatusEffect{
    private int timer = 180;
    
    public IceStatusEffect(){
        type = ICE;
    }
    
    public void enter(Effectee parent){
        this.parent = parent;
        parent.freeze();
    }
    
    public void exit(){
        parent.thaw();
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
