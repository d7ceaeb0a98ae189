/*
 * Runs one active state at a time for an owner object. setState installs a state, hands it the
 * owner and calls enter; update polls the current state's requested transition each tick, builds
 * the replacement through FSMStateFactory, carries the unit type over, then updates whichever
 * state is now current. setUnitType writes into current, so a state must be installed before it is
 * called.
 */
package AI;

import WelteVo.BadGuy;

public class FSM extends FSMState {

	public FSMState current = null;
	
	private FSMStateFactory.FS_ENUM currentFS_ENUM;
	
	public FSMStateFactory.FS_ENUM getCurrentEnum() {
		return currentFS_ENUM;
	}
	public void setFS_ENUM(FSMStateFactory.FS_ENUM state) {
		currentFS_ENUM = state;
	}
	public void setUnitType(String type) {
		current.type = type;
	}
	
	public FSM(Object parent){
		this.parent = parent;
	}
	public void addState(FSMState state){}
	
	public void setState(FSMState state, String generalUnitType, FSMStateFactory.FS_ENUM enumState, BadGuy b){
		// Must run before current is replaced, so that previousState holds the enum of the state
		// being left, read through b.fsm.
		b.previousState = b.fsm.getCurrentEnum();
		current = state;
		current.parent = parent;
		setFS_ENUM(enumState);
		setUnitType(generalUnitType);
		current.enter();
	}
	public void setState(FSMState state){
		current = state;
		current.parent = parent;
		current.enter();
	}
	public void update(){
		if (current != null) {
			if (current.transitionHappened() != FSMStateFactory.FS_ENUM.NULL) {
				FSMState newState = FSMStateFactory.create(parent,
						current.transitionHappened());
				if (newState != null && !newState.equals(current)) {
					FSMStateFactory.FS_ENUM nextEnum = current.transitionHappened();
					// Read from the old state before exit, so the replacement keeps the same type
					// prefix for its INI lookups.
					String unitType = current.type;
					current.exit();
					current = newState;
					setFS_ENUM(nextEnum);
					setUnitType(unitType);
					current.enter();
				}
			}
			current.update();
		}
		updateMe(); 
	}

	public void updateMe(){}
	
	public void clear(){};
}
