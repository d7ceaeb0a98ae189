/*
 * Counts down like AutomationState, but when wait reaches 0 it only prints the target x and y and
 * a notice that the feature is unsupported; the camera is not moved.
 */
package Automation;

import Maps.Map;

public class CameraAutomation extends AutomationState
{
	int x;
	int y;

	Map map;
	
	public CameraAutomation(int wait, int x, int y, Map map)
	{
		super();
		
		this.wait=wait;

		this.x = x;
		this.y = y;
		
		this.map = map;
		
		active=true;
	}
	
	public void update()
	{
		if(active)
		{
			if(wait==0)
			{
				System.out.println("Setting camera to :"+x+", "+y);
				System.out.println("CHECK CAMERA AUTOMATION. FEATURE NOT SUPPORTED CURRENTLY");
			}
			
			wait--;
			
			if(wait<0)
			{
				active=false;
			}
		}
	}
	
	
}
