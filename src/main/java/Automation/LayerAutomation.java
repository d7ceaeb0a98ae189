package Automation;

import Objects.Player;

public class LayerAutomation extends AutomationState // Controls the layer of
														// an object instance
{

	/**
	 * Already zero-based; the script parser subtracts 1 from the script value.
	 */
	int layer;

	public LayerAutomation(int wait, int layerIn, AutomationHandler body)
	{
		super();
		this.wait = wait;

		this.layer = layerIn;
		this.body = body;

		active = true;
	}

	public void update()
	{
		if (active)
		{
			if (wait == 0)// Check to see if we should change the player's
							// layer
			{
				// Only a Player body changes layer; other bodies just expire.
				if (body instanceof Player)
				{
					((Player) body).layer = layer;
				}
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
