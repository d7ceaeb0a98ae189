/*
 * When the inherited wait countdown reaches zero, asks the map to read the script named by the
 * shared scriptsFolder prefix plus this state's fileName, then deactivates.
 */
package Automation;

import Maps.Map;

public class LoadAutomation extends AutomationState// Automation for reading
													// files
{

	public Map map;

	static public String scriptsFolder = "";

	public LoadAutomation(int wait, String fileName, Map map)
	{
		super();
		this.wait = wait;
		active = true;
		this.fileName = fileName;
		this.map = map;
	}

	public void update()
	{
		if (active)
		{
			if (wait == 0)
			{
				map.readScript(scriptsFolder + fileName);
			}

			wait--;

			// End the scripted?
			if (wait < 0)
			{
				active = false;
			}
		}
	}

}
