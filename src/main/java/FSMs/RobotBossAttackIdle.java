package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.RobotBoss;

/**
 * State em idle do RobotBoss
 */

public class RobotBossAttackIdle extends FSMState {

	/**
	 * Number of updates to pause, one per update, before switching to ROBOTBOSS_ATTACK_ROCKETS.
	 */
	int wait = 400;
	
	/**
	 * Sets this state's parent to the passed BadGuy
	 */
	 
	public void setParent(Object x){
		parent = x;
	} 

	/**
	 * Sets values for this FSMState.
	 */
		 
	public void enter(){}
		 
	/**
	 * Reset any values for this FSMState.
	 */
		 
	public void exit(){}
	 
	/**
	 * Update this state.
	 */
		
	public void update(){	
		
		RobotBoss zb = (RobotBoss)parent;
		
		if(wait > 0){
			wait--;
			return;
		}
		
		transitionState = FSMStateFactory.FS_ENUM.ROBOTBOSS_ATTACK_ROCKETS;
	}
	
}
