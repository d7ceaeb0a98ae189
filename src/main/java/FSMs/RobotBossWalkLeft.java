/*
 * Animates one leftward step of the boss as a timed sequence of leg moves. A counter advances part
 * 1 through 8 every moveCount ticks, and each part moves a leg and sets velX. After part 8 the
 * legs snap back to rest and the state returns to idle.
 */
package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.RobotBoss;

/**
 * Estado em que o RobotBoss caminha
 */

public class RobotBossWalkLeft extends FSMState {

	int moveCount = 8;
	/**
	 * Each part lasts about moveCount+1 updates; parts 4 and 8 decrement twice per update, so they
	 * last roughly half as long.
	 */
	int moveTimer = moveCount;
	int part = 1;
	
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
		rb.walkRight = false;
		// The idle state reads these flags: a left walk clears the pending first right walk and
		// the right-walk count.
		rb.walkLeftCount = 0;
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
			part++;
		}
		

		// Per-update leg offsets so that each full part moves a fixed distance, e.g. 6/8 = 0.75
		// per update.
		double backLegBDist = (double)6f/moveCount;
		double frontLegBDist = (double)6f/moveCount;
		double backLegFDist = (double)9f/moveCount;
		double frontLegFDist = (double)9f/moveCount;
		double legUpDist = (double)3f/moveCount;
		double legDownDist = (double)6f/moveCount;
		// 10/8 = 1.25 units per update, applied as negative velX so the boss moves left.
		double moveSpeed = (double)10f/moveCount;
		
		if(part == 1){
			rb.bLegX += backLegBDist;
			rb.fLegY -= legUpDist;
			rb.velX = -moveSpeed;
		}else if(part == 2 || part == 3){
			rb.bLegX += backLegBDist; 
			rb.fLegX -= frontLegFDist;
			rb.velX = -moveSpeed;
		}else if(part == 4){
			moveTimer--;
			rb.fLegY += legDownDist;
			rb.velX = 0;
		}else if(part == 5){
			rb.fLegX += frontLegBDist;
			rb.bLegY -= legUpDist;
			rb.velX = -moveSpeed;
		}else if(part == 6 || part == 7){
			rb.fLegX += frontLegBDist; 
			rb.bLegX -= backLegFDist;
			rb.velX = -moveSpeed;
		}else if(part == 8){
			rb.bLegY += legDownDist;
			moveTimer--;
			rb.velX = 0;
		}else{
			// Rest pose shared with the right walk; it is written on each update until the
			// transition is taken.
			rb.velX = 0;
			rb.bLegX = 11;
			rb.bLegY = 58;
			rb.fLegX = 42;
			rb.fLegY = 55;
			transitionState = FSMStateFactory.FS_ENUM.ROBOTBOSS_IDLE; 
		}

	}
	
}
