package FSMs;

import AI.FSMState;

import WelteVo.RobotWorld.RobotBoss;

/**
 * Estado em que o RobotBoss usa laser atack
 */

public class RobotBossAttackLaser extends FSMState {

	/**
	 * Sets this state's parent to the passed BadGuy
	 */
	 
	public void setParent(Object x){
		parent = x;
	} 

	/**
	 * Sets values for this FSMState.
	 */
		 
	public void enter(){
	
	}
	
	/**
	 * Reset any values for this FSMState.
	 */ 
		 
	public void exit(){}
	 
	/**
	 * Update this state.
	 */
		 
	public void update(){		

		// Only casts the parent. This state never sets transitionState, so the boss stays here
		// until something else changes state.
		RobotBoss rb = (RobotBoss)parent;
	}
	
}
