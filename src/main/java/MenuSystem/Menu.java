package MenuSystem;

import DataStructures.INIData;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Contains different items to display.
 */
abstract public class Menu
{
	/**
	 * The menu handles input only while it is the top of this stack; popOff and the items'
	 * parent.parent calls go through it.
	 */
	MenuStack parent;
	MenuItem selectedItem;
	int index = 0;
	ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	boolean active = true;
	String title;
	int offsetX = 0 ;
	int offsetY = 120 ;
	int width = 290 ;
	int height = 260 ;
	int titleY = 20;
	int itemsX = 30 ;
	int itemsY = 80 ;
	int spacing = 18 ;
	public Color color = Color.red ;
	int maxIndex = 12;
	public boolean canInteract = true;

	/**
	 * Renders the Menu.
	 */
	public void render(Graphics2D g, int x, int y)
	{
		// An inactive menu draws nothing but still takes input.
		if (active)
			renderMe(g,x,y);
	}

	/**
	 * Draws the menu.
	 */
	public void renderMe(Graphics2D g, int x, int y)
	{
		g.setColor(new Color(0f,0f,0f,0.9f));
		// The backdrop starts 28 px left of and 10 px above the anchor, so the "->" cursor drawn
		// left of the items falls inside it.
		g.fillRect(x+offsetX-28,y-10,width,height);
		g.setFont(g.getFont().deriveFont(INIData.getINIFloat("hud","menu_title_font_size",15f)));
		drawTitle(g,x,y);
		g.setFont(g.getFont().deriveFont(INIData.getINIFloat("hud","menu_font_size",15f)));
		drawMenu(g,x,y);
	}

	/**
	 * Draws the items in the menu.
	 */
	public void drawMenu(Graphics2D g, int x, int y)
	{
		int start = 0;
		int stop = items.size();
		// Scroll once there are more items than fit. With maxIndex 12, the cursor stays on the
		// 11th visible row. For example, index 15 gives start 5 and stop 17.
		if (stop > maxIndex)
		{
			if (index >= maxIndex-2)
			{
				start = index-maxIndex+2;
			}
			stop = start+maxIndex;
		}
		int drawLoc = 0;
		// Clamp the window at the list end. For example, index 19 of 20 gives stop 21, cut to 20.
		if (stop > items.size())
		{
			stop = items.size();
		}
		for (int i = start; i < stop; i++)
		{
			g.setColor(Color.red);
			if (items.get(i) == selectedItem)
				items.get(i).renderSelected(g, itemsX+x+offsetX, itemsY+y+spacing*drawLoc);
			else
				items.get(i).render(g, itemsX+x+offsetX, itemsY+y+spacing*drawLoc);
			if (i == index)
				g.drawString("->", itemsX+x-30+offsetX, itemsY+y+spacing*drawLoc);
			drawLoc++;
		}
	}

	/**
	 * Draws the title of the menu.
	 */
	public void drawTitle(Graphics2D g, int x, int y)
	{
		g.setColor(color);
		Font f = g.getFont();
		g.setFont(g.getFont().deriveFont(12f));
		FontMetrics fm = g.getFontMetrics();
		// The title is centred on an 800 px width and ignores x.
		g.drawString(title,(800-fm.stringWidth(title))/2,y+titleY);
		// Restore the caller's font so the 12pt title size does not carry over.
		g.setFont(f);
	}

	void exit()
	{

	}

	/**
	 * Pops off the menu.
	 */
	void popOff()
	{
		parent.pop();
	}

	/**
	 * Chooses the next index in the menu.
	 */
	void nextIndex()
	{
		// While canInteract is false, all input to this menu is ignored.
		if (!canInteract)
			return;
		index++;
		// Skip BlankItem and LabelItem entries, then wrap to the top. This needs a non-empty list
		// with at least one other kind of item.
		while (index < items.size() && (items.get(index) instanceof BlankItem || items.get(index) instanceof LabelItem))
			index++;
		if (index > items.size()-1)
			index = 0;
		if (items.get(index) instanceof BlankItem || items.get(index) instanceof LabelItem)
			nextIndex();
	}

	/**
	 * Chooses the previous index in the menu.
	 */
	void prevIndex()
	{
		if (!canInteract)
			return;
		// Mirror of nextIndex. It skips the same entries and wraps to the last item.
		index--;
		while (index >= 0 && (items.get(index) instanceof BlankItem || items.get(index) instanceof LabelItem))
			index--;
		if (index < 0)
			index = items.size()-1;
		if (items.get(index) instanceof BlankItem || items.get(index) instanceof LabelItem)
			prevIndex();
	}

	/**
	 * Does the action for the current item.
	 */
	void action()
	{
		if (!canInteract)
			return;
		// index is kept on a selectable item by nextIndex and prevIndex.
		items.get(index).action();
	}

	/**
	 * Adds a new item to the menu.
	 */
	void addItem(MenuItem item)
	{
		items.add(item);
	}

	/**
	 * Does the right hit for the current item.
	 */
	void hitRight()
	{
		if (!canInteract)
			return;
		items.get(index).hitRight();
	}

	/**
	 * Does the left hit for the current item.
	 */
	void hitLeft()
	{
		if (!canInteract)
			return;
		items.get(index).hitLeft();
	}

	/**
	 * Does the right hit only for the current item.
	 */
	void hitRightOnly()
	{
		if (!canInteract)
			return;
		items.get(index).hitRightOnly();
	}

	/**
	 * Does the left hit only for the current item.
	 */
	void hitLeftOnly()
	{
		if (!canInteract)
			return;
		items.get(index).hitLeftOnly();
	}

	/**
	 * Sets the menuItem that is selected.
	 */
	void setSelectedItem(MenuItem selected)
	{
		selectedItem = selected;
	}
}
