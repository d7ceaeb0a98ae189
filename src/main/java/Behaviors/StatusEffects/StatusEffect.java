/*
 * Base for timed effects on an Effectee: enter records the target, update runs updateMe only while
 * active, and exit or turnOff stops further updates; subclasses set type to one of the constants
 * below.
 */
package Behaviors.StatusEffects;

public abstract class StatusEffect{
    public static final int NONE = -1;
    public static final int ICE = 1;
    public static final int FIRE = 2;
    public static final int STUN = 3;

    protected boolean active = true;
    
    protected Effectee parent;
    
    /**
     * Stays at NONE's value unless a subclass constructor sets it.
     */
    protected int type = -1;
    
    public void enter(Effectee parent){
        this.parent = parent;
    }
    
    public int getType(){
        return type;
    }
    
    public void exit(){
        this.turnOff();
    }
    
    public void update(){
        if(active){
            updateMe();
        }
    }
    
    protected void updateMe(){
        
    }
    
    public void setActive(){
        active = true;
    }
    
    public void turnOff(){
        active = false;
    }
    
    public boolean isActive(){
        return active;
    }
}
