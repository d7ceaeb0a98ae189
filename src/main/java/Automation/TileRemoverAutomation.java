/*
 * On the update where the inherited wait countdown reaches 0, asks the map to remove the tile
 * identified by objID, then goes inactive on that same call.
 */
package Automation;

import Maps.Map;

class TileRemoverAutomation extends AutomationState// Automation for script
	// objects
	{

		public Map map;

		String objID;

		public TileRemoverAutomation(int wait, String objID, Map mapIn)
		{
			super();
			this.wait = wait;
			active = true;
			this.objID = objID;
			this.map = mapIn;
		}

		public void update()
		{
			if (active)
			{
				if (wait == 0)
				{
					map.removeTile(objID);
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
