/*
 * Runs the boss's laser sweep in two phases. enter aims the gun 12 degrees past the closest player
 * and, when that player is to the left, clamps the angle to at least 5.5 radians. update waits
 * until the laser reaches that aim, then starts a 24-degree sweep, and after that sweep ends
 * resets the boss and hands over to the idle attack state.
 */
package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.RobotBoss;

import Game.GamePanel;

/**
 * Estado em que o RobotBoss varre o laser em direcao ao jogador
 */

public class RobotBossAttackRockets extends FSMState {

	/**
	 * Blocks the finish check in update until a sweep has been started from this state.
	 */
	boolean sweepStarted = false;
	int fireX;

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
		rb.target = GamePanel.getClosestPlayer(rb.getCenterX(), rb.getCenterY());
		
		// The aim point is the target's x at a fixed y of 224, measured from the gun's rotation
		// pivot.
		double targetAngle = Math.atan2( ((rb.y + rb.gunY + rb.gunRotateY) - (double)224), ((rb.x + rb.gunX + rb.gunRotateX) - (double)rb.target.getCenterX()));

		if(!rb.playerLeftOfBoss(rb.target))
			targetAngle += Math.toRadians(12);
		else
			targetAngle -= Math.toRadians(12);
		
		// Wraps the angle into 0..2π, e.g. -0.1 becomes about 6.18.
		if(targetAngle < 0)
			targetAngle += (Math.PI * 2);
		else if(targetAngle > (Math.PI * 2))
			targetAngle -= (Math.PI * 2);
		
		if(rb.playerLeftOfBoss(rb.target) && (targetAngle < 5.5))
			targetAngle = 5.5;
		
		rb.setLaserTarget(targetAngle, rb.playerLeftOfBoss(rb.target));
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
	
		// Finishing resets missileCount and the gun pose before returning to idle.
		if(sweepStarted && rb.laserDoneSweeping()){
			rb.missileCount = 0;
			rb.returnToDefault();
			transitionState = FSMStateFactory.FS_ENUM.ROBOTBOSS_ATTACK_IDLE;
			return;
		}
	
		// Starts the sweep once per state, when the laser has reached its target and is not
		// already sweeping. It adds 24 degrees for a player on the left and subtracts 24 for one
		// on the right.
		if(rb.laserAtTarget() && !rb.laserSweeping()){
			
			if(rb.playerLeftOfBoss(rb.target)){
				double targetAngle = rb.gunRotateAngle + Math.toRadians(24);
				
				if(targetAngle < 0)
					targetAngle += (Math.PI * 2);
				else if(targetAngle > (Math.PI * 2))
					targetAngle -= (Math.PI * 2);
				
				rb.laserSweep(targetAngle, !rb.playerLeftOfBoss(rb.target));
				sweepStarted = true;
			}else{
				double targetAngle = rb.gunRotateAngle - Math.toRadians(24);
				
				if(targetAngle < 0)
					targetAngle += (Math.PI * 2);
				else if(targetAngle > (Math.PI * 2))
					targetAngle -= (Math.PI * 2);
				
				rb.laserSweep(targetAngle, !rb.playerLeftOfBoss(rb.target));
				sweepStarted = true;
			}
		}
	}
	
}
