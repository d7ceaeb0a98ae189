/*
 * Base for every state run by FSM. A state asks for a change by setting transitionState, which
 * FSM.update polls through transitionHappened. The parent is the owning object and is assigned by
 * the machine before enter runs. The INI getters look up configuration keys prefixed with type and
 * fall back to the given default.
 */
package AI;

import DataStructures.INIData;

public abstract class FSMState {
	/**
	 * NULL means no transition is requested; any other value makes FSM.update build and enter that
	 * state.
	 */
	public FSMStateFactory.FS_ENUM transitionState = FSMStateFactory.FS_ENUM.NULL;
	
	public Object parent;
	
	public String type;
	
	public void enter(){};
	public void exit(){};
	public void update(){};
	public FSMStateFactory.FS_ENUM transitionHappened(){
		return transitionState;
	}
	public boolean equals(FSMState other){
		if (this == other){
			return true;
		}
		return false;
	}
	public void setParent(Object o){
		parent = o;
	}	
	public String getINIString(String key, String defaultValue) {
		// Example: type "tank" and key " speed " give "tank_speed"; a null type gives
		// "null_speed". An empty result counts as not found and returns the default.
		key = type + "_" + key.trim();
		String value = INIData.getValue(key);
		if (value.equals("")) {
				if (INIData.debug)
				System.out.println("CANNOT FIND STRING VALUE: " + key);
			return defaultValue;
		}
		return value;
	}
	public int getINIInt(String key, int defaultValue) {
		key = type + "_" + key.trim();
		String value = INIData.getValue(key);
		if (value.equals("")) {
			if (INIData.debug)
				System.out.println("CANNOT FIND INT VALUE: " + key);
			return defaultValue;
		}
		try {
			// A present but non-numeric value also falls back to the default.
			return Integer.parseInt(value);
		} catch (Exception e) {
			if (INIData.debug)
				System.out.println("CANNOT FIND INT VALUE (OR NOT INT): " + key);
			return defaultValue;
		}
	}
	public float getINIFloat(String key, float defaultValue) {
		key = type + "_" + key.trim();
		String value = INIData.getValue(key);
		if (value.equals("")) {
			if (INIData.debug)
				System.out.println("CANNOT FIND FLOAT VALUE: " + key);
			return defaultValue;
		}
		try {
			// Parsed as a double and then narrowed to float.
			return (float) Double.parseDouble(value);
		} catch (Exception e) {
			if (INIData.debug)
				System.out.println("CANNOT FIND FLOAT VALUE (OR NOT DOUBLE): " + key);
			return defaultValue;
		}
	}
	
}
