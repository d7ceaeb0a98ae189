package Automation;

import Objects.Player;

public class ObjectPositionAutomation extends AutomationState// Controls the
																// position
																// of an object
																// instance
{

	double x;
	double y;

	public ObjectPositionAutomation(int wait, double x, double y, AutomationHandler body)
	{
		super();
		this.wait = wait;

		this.x = x;
		this.y = y;

		this.body = body;

		active = true;
	}

	public void update()
	{
		if (active)
		{
			if (wait == 0)// Check to see if we should change the player's
							// position
			{
				// Only a Player body moves; the position is replaced at once, not eased.
				if (body instanceof Player)
				{
					((Player) body).posX = x;
					((Player) body).posY = y;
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
