package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.RobotBoss;

import Game.GamePanel;

/**
 * State em idle do RobotBoss
 */

public class RobotBossIdle extends FSMState {

	int moveTimer = 110;
	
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
		
		zb.target = GamePanel.getClosestPlayer(zb.getCenterX(), zb.getCenterY());
		
		// If the target is more than 370 left of x+40, the boss walks left and queues two more
		// left walks through chargeCount.
		if(zb.x + 40 - zb.target.getCenterX() > 370){
			zb.chargeCount = 2;
			transitionState = FSMStateFactory.FS_ENUM.ROBOTBOSS_WALK_LEFT;
			return;
		}
		
		if(zb.chargeCount > 0){
			zb.chargeCount--;
			transitionState = FSMStateFactory.FS_ENUM.ROBOTBOSS_WALK_LEFT;
			return;
		}
		
		// walkRight with fewer than two right walks sends the boss right. walkRight is cleared
		// here and by RobotBossWalkLeft.
		if(zb.walkRight && zb.walkLeftCount < 2){ // primeira direcao ~> direita
			zb.walkRight = false;
			transitionState = FSMStateFactory.FS_ENUM.ROBOTBOSS_WALK_RIGHT; 
			return;
		}

		// Waits 110 updates before the position-based choice below.
		if(moveTimer > 0){
			moveTimer--;
			return;
		}
		
		// Left of x 600, the boss always walks right.
		if(zb.x < 600)
			transitionState = FSMStateFactory.FS_ENUM.ROBOTBOSS_WALK_RIGHT;
		else if(zb.target.getCenterX() > zb.x + 40)
			transitionState = FSMStateFactory.FS_ENUM.ROBOTBOSS_WALK_RIGHT;
		else
			transitionState = FSMStateFactory.FS_ENUM.ROBOTBOSS_WALK_LEFT;
	}
	
}
