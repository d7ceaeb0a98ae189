package A_RTS;

import AI.FSMState;

/**
 * A state whose update does nothing; the unit stays as it is until another state is set.
 */
public class UnitWait extends FSMState
{
	public void enter(){}
	
	public void setParent(Object parentIn) 
	{
		parent=parentIn;
	}
	
	public void exit(){}
	
	public void update(){}
	public boolean equals(UnitWait ns)//Check If This State Of Engine Equals Other State
	{
		return  this==ns;
	}

}
