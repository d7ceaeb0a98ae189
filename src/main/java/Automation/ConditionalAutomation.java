package Automation;

import Automation.Conditionals.Conditional;

public class ConditionalAutomation extends AutomationState // Runs a state
															// while a
															// condition is met
{
	Conditional condition;
	AutomationState controlState;

	public ConditionalAutomation(Conditional condition, AutomationState controlState)
	{
		super();

		active = true;

		this.condition = condition;
		this.controlState = controlState;

	}

	/**
	 * The inner state's wait only counts down on updates where the condition holds. If the
	 * condition is never met, this stays active.
	 */
	public void update()
	{
		if (active)
		{
			// Update control state if the condition is met
			if (condition.isMet())
			{
				controlState.update();
			}
			
			// Stop when control state is finished
			if (!controlState.active)
			{
				active = false;
			}
		}
	}
}
