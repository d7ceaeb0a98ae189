/*
 * Builds a fresh state object for an enum value, which is how FSM.update turns a requested
 * transition into its next state. The enum lists every state name the machines may request. Only
 * the values with a case in the switch produce an instance. The others, including NULL,
 * DEFAULT_FSM and the FWOMP, TRACTOR, LASER_BUD and ROBOTBOSS entries, print a message and yield
 * null.
 */
package AI;

import A_RTS.UnitAttackMove;
import A_RTS.UnitCombat;
import A_RTS.UnitGoSpawnPoint;
import A_RTS.UnitHarvest;
import A_RTS.UnitReturnHarvest;
import A_RTS.UnitShuffle;
import A_RTS.UnitWait;

import FSMs.MissileAimPlayer;
import FSMs.MissileAimTarget;
import FSMs.MissileLobTarget;
import FSMs.MissileStraight;
import FSMs.MrTurretCeiling;
import FSMs.MrTurretFloor;
import FSMs.MrsTurretCeiling;
import FSMs.MrsTurretFloor;
import FSMs.StartLeft;
import FSMs.StartRight;

public class FSMStateFactory {
	/**
	 * Shared vocabulary for transitions: FSMState.transitionState holds one of these values, and
	 * NULL stands for "stay in the current state".
	 */
	public enum FS_ENUM {
	NULL, BLANK, DEFAULT_FSM, FWOMP_IDLE, FWOMP_JUMP, UNIT_SHUFFLE_ON_WAIT, SUPER_FWOMP_IDLE, SUPER_FWOMP_JUMP, MR_TURRET_FLOOR, 
	MR_TURRET_CEILING,MRS_TURRET_FLOOR,MRS_TURRET_CEILING,START_LEFT,START_RIGHT,TRACTOR_RED,TRACTOR_BLUE,TRACTOR_GREEN,	
	MISSILE_STRAIGHT,MISSILE_AIM_PLAYER,MISSILE_AIM_TARGET,MISSILE_LOB_TARGET,LASER_BUD_JUMP,LASER_BUD_RUN,ROBOTBOSS_IDLE,ROBOTBOSS_WALK_LEFT,
	ROBOTBOSS_WALK_RIGHT, ROBOTBOSS_FIRE_MINIGUN, ROBOTBOSS_FIRE_ROCKETS, ROBOTBOSS_ATTACK_IDLE,ROBOTBOSS_ATTACK_ROCKETS,ROBOTBOSS_ATTACK_LASER,
	UNIT_WAIT, UNIT_ATTACK, UNIT_GO_SPAWN_POINT, UNIT_COMBAT, UNIT_HARVEST, UNIT_RETURN_HARVEST
	}

	/**
	 * Used by FSM.update; sets the owner on the new state before it is returned, so that enter can
	 * already see it.
	 */
	public static FSMState create(Object o, FS_ENUM fsmState) {
		FSMState fsm = create(fsmState);
		fsm.setParent(o);
		return fsm;
	}

	/**
	 * Each call constructs a new object, so two calls never return the same instance.
	 */
	public static FSMState create(FS_ENUM fsmState) {
		switch (fsmState) {
		
		case UNIT_HARVEST:
			return new UnitHarvest();
			
		case UNIT_RETURN_HARVEST:
			return new UnitReturnHarvest();
			
		case UNIT_GO_SPAWN_POINT:
			return new UnitGoSpawnPoint();
		
		case UNIT_COMBAT:
			return new UnitCombat();

		case UNIT_WAIT:
			return new UnitWait();
			
		case UNIT_ATTACK:
			return new UnitAttackMove();

		case UNIT_SHUFFLE_ON_WAIT:
			return new UnitShuffle();
			
		case MR_TURRET_FLOOR:
			return new MrTurretFloor();
		case MR_TURRET_CEILING:
			return new MrTurretCeiling();

		case MRS_TURRET_FLOOR:
			return new MrsTurretFloor();
		case MRS_TURRET_CEILING:
			return new MrsTurretCeiling();

		case MISSILE_STRAIGHT:
			return new MissileStraight();
		case MISSILE_AIM_PLAYER:
			return new MissileAimPlayer();
		case MISSILE_AIM_TARGET:
			return new MissileAimTarget();
		case MISSILE_LOB_TARGET:
			return new MissileLobTarget();

		case START_LEFT:
			return new StartLeft();
		case START_RIGHT:
			return new StartRight();
			
		case BLANK:
			return new FSMBlank();

		// Values without a case reach here; FSM.update checks for null and then keeps the current
		// state.
		default:
			System.out.println("FSMState NOT KNOWN: " + fsmState.toString());
			return null;
		}
	}
}
