package Automation;

import Objects.Player;

public class ObjectVelocityAutomation extends AutomationState // Controls the
																// velocity
																// of an object
																// instance
{

	double x;
	double y;

	boolean add = false;

	public ObjectVelocityAutomation(int wait, double x, double y, AutomationHandler body, boolean add)
	{
		super();
		this.wait = wait;

		this.x = x;
		this.y = y;

		this.body = body;

		this.add = add;

		active = true;
	}

	public void update()
	{
		if (active)
		{
			if (wait == 0)// Check to see if we should change the player's
							// velocity
			{
				// Velocity is added to the player's current velocity, not replaced; other bodies
				// are ignored.
				if (body instanceof Player)
				{
					((Player) body).movement.addVelX(x);
					((Player) body).movement.addVelY(y);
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
