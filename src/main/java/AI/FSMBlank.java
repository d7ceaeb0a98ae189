/*
 * A state whose enter, exit and update do nothing; equals compares by identity.
 */
package AI;

public class FSMBlank extends FSMState {

	public void setParent(Object parent){
		this.parent = parent;
	}
	public void enter(){};
	public void exit(){};
	public void update(){};
	public boolean equals(FSMBlank other){
		if (this == other){
			return true;
		}
		return false;
	}
}
