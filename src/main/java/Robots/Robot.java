/*
 * Base for timed tweens: update runs the subclass step only while active, and finish stops it,
 * posts the callback string to the owner's notifications when callbacks are on and an owner
 * exists, then runs the finishMe hook.
 */
package Robots;

import Objects.GameObject;

public abstract class Robot {

	boolean active = false;
	GameObject o;
	private boolean callBacks = true;
	String callBack = "";
	
	
	public void update(){
		if(active)
			updateMe();
	}
	
	public void updateMe(){
		
	}
	
	public void setActive(){
		active = true;
	}
	
	public void turnOff(){
		active = false;
	}

	public void finish(){
		active = false;
		if(callBacks && o != null){
			o.notifications.addNotification(callBack);
		}
		finishMe();
	}
	
	public void finishMe(){
		
	}
	
	public boolean isActive(){
		return active;
	}

	public void setCallBackActive(boolean set){
		callBacks = set;
	}
	
	public boolean isCallBackEnabled(){
		return callBacks;
	}
	
	
}
