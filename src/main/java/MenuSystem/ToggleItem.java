package MenuSystem;

import java.awt.Graphics2D;

/**
* Allows you to toggle back and forth between different values.
*/
public class ToggleItem extends MenuItem
{
	float max;
	float min;
	float value;
	float moveBy;

	public ToggleItem()
	{

	}

	public ToggleItem(Menu m, String s, float minIn, float maxIn, float valueIn, float moveByIn)
	{
		title = s;
		parent = m;
		min = minIn;
		max = maxIn;
		value = valueIn;
		moveBy = moveByIn;
	}

	/**
	 * Does the action.
	 */
	public void hitLeft()
	{
		toggle(-moveBy);
		doThing(value);
	}
	/**
	 * Does the action.
	 */
	public void hitRight()
	{
		toggle(moveBy);
		doThing(value);
	}

	/**
	 * Does the action.
	 */
	public void hitLeftOnly()
	{
		toggle(-moveBy);
		doThing(value);
	}
	/**
	 * Does the action.
	 */
	public void hitRightOnly()
	{
		toggle(moveBy);
		doThing(value);
	}

	/**
	 * Changes the value.
	 */
	public void toggle(float by)
	{
		// Moves value by the step and clamps it to [min, max]; a zero step does nothing. For
		// example, min 0, max 1, step 0.3 and value 0.9 go to 1.0.
		if (by > 0)
		{
			if (value == max)
			{
				return;
			}
			if (value+by > max)
				value = max;
			else
				value+=by;
		}
		else if (by < 0)
		{
			if (value == min)
			{
				return;
			}
			if (value+by < min)
				value = min;
			else
				value+=by;
		}
	}

	/**
	 * Draws the toggle bar.
	 */
	void render(Graphics2D g, int x, int y)
	{
		g.drawString(getTitle(), x, y);
		// The track starts 20 px past the title, taken as 8 px per character.
		g.drawRect(20+x+title.length()*8,y-5,84,3);
		// The knob offset scales value against max over 80 px. For example, 0.5 of 1 gives 40 px.
		int valueLocX = (int)((value/max)*80f);
		g.drawRect(20+x+title.length()*8+valueLocX,y-8,4,9);
	}

	/**
	 * Does the action.
	 */
	public void action()
	{
		// Choosing the item steps it up, like a right hit.
		toggle(moveBy);
		doThing(value);
	}

	/**
	 * Does stuff with the value of the toggle.
	 */
	public void doThing(float value)
	{
	}
}
