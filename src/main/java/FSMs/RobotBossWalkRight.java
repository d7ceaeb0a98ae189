/*
 * Plays the boss's rightward step. Parts count down from 8 to 1 every moveCount ticks, and the
 * legs shift while velX pushes the body right. Once the count passes 1, the legs snap to the rest
 * pose and the state returns to idle.
 */
package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.RobotBoss;

/**
 * Estado em que o RobotBoss caminha
 */

public class RobotBossWalkRight extends FSMState {

	int moveCount = 9;
	int moveTimer = moveCount;
	/**
	 * Counts down, so a step plays parts 8 through 1 and ends when part reaches 0.
	 */
	int part = 8;
	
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
		RobotBoss rb = (RobotBoss)parent;
		// The idle state only starts another right walk while walkLeftCount is below 2.
		rb.walkLeftCount++;
	}
	
	/**
	 * Reset any values for this FSMState.
	 */ 
		 
	public void exit(){}
	 
	/**
	 * Update this state.
	 */
		 
	public void update(){		

		RobotBoss rb = (RobotBoss)parent;
		
		if(moveTimer > 0)
			moveTimer--;
		else{
			moveTimer = moveCount;
			part--;
		}
		
		double backLegBDist = (double)6f/moveCount;
		double frontLegBDist = (double)6f/moveCount;
		double backLegFDist = (double)9f/moveCount;
		double frontLegFDist = (double)9f/moveCount;
		double legUpDist = (double)3f/moveCount;
		double legDownDist = (double)6f/moveCount;
		// Negative constant, so -moveSpeed gives velX of about +1.33 per update, moving right.
		double moveSpeed = (double)-12f/moveCount;
		
		if(part == 1){
			// Parts 1, 4, 5 and 8 hold velX at 0 and decrement the timer twice per update,
			// shortening those pauses.
			rb.fLegX += backLegBDist*2;
			moveTimer--;
			rb.velX = 0;
		}else if(part == 2 || part == 3){
			rb.fLegX += backLegBDist; 
			rb.bLegX -= frontLegFDist;
			rb.velX = -moveSpeed;
		}else if(part == 4){
			moveTimer--;
			rb.velX = 0;
		}else if(part == 5){
			rb.bLegX += frontLegBDist*2;
			moveTimer--;
			rb.velX = 0;
		}else if(part == 6 || part == 7){
			rb.bLegX += frontLegBDist; 
			rb.fLegX -= backLegFDist;
			rb.velX = -moveSpeed;
		}else if(part == 8){
			rb.velX = 0;
			moveTimer--;
		}else{
			// Same rest pose as the left walk, so both walks start from identical leg positions.
			rb.velX = 0;
			rb.bLegX = 11;
			rb.bLegY = 58;
			rb.fLegX = 42;
			rb.fLegY = 55;
			transitionState = FSMStateFactory.FS_ENUM.ROBOTBOSS_IDLE; //return to idle 
		}

	}
	
}
