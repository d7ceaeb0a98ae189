/*
 * Runs one command on its body after a tick delay: on the update where wait is 0 it calls
 * processCommand, then wait drops to -1 and the state goes inactive.
 */
package Automation;

public class AutomationState
{
	public int wait=0;
	
	public int command=-1;
	
	public AutomationHandler body;
	
	boolean active=false;
	
	String fileName="";
	
	
	public AutomationState()
	{
		
	}

	public AutomationState(int wait, int command, AutomationHandler body)
	{
		this.wait=wait;
		this.command=command;
		active=true;
		this.body = body;
	}
	
	public void update()
	{
		if(active)
		{
			if(wait==0)
			{
				body.processCommand(command);
			}
			
			wait--;
			
			if(wait<0)
			{
				active=false;
			}
		}
	}
	
	public boolean active()
	{
		return active;
	}
}
