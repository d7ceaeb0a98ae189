/*
 * Base type for menu entries, each holding a title and its parent menu; action does nothing by
 * default, hitRight runs action, and hitLeft moves the parent's cursor back.
 */
package MenuSystem;

import java.awt.Graphics2D;

/**
* Items that can be contained in a menu.
*/
abstract public class MenuItem
{
	public String title;
	public Menu parent;

	public void action()
	{

	}

	public String getTitle()
	{
		return title;
	}

	public void hitRight()
	{
		action();
	}

	public void hitLeft()
	{
		parent.prevIndex();
	}

	void render(Graphics2D g, int x, int y)
	{
		g.drawString(getTitle(), x, y);
	}

	void renderSelected(Graphics2D g, int x, int y)
	{
		g.drawString(getTitle(), x, y);
	}

	void hitLeftOnly()
	{
	}

	void hitRightOnly()
	{
	}
}
