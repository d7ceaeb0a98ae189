package MenuSystem;

import Game.GamePanel;

import java.awt.Graphics2D;
import java.util.Stack;

/**
* Holds menus and only displays the top menu.
*/
public class MenuStack
{
	GamePanel gp;
	Stack<Menu> menus = new Stack<Menu>();
	boolean active = true;
	int x = 280;
	int y = 80;

	public MenuStack(GamePanel gpIn)
	{
		gp = gpIn;
	}

	/**
	 * Renders the top menu.
	 */
	public void render(Graphics2D g)
	{
		// Only the top menu is drawn; an empty stack draws nothing.
		if (active && !menus.isEmpty())
			menus.peek().render(g, x, y);
	}

	/**
	 * Clears the stack.
	 */
	public void clear()
	{
		menus.clear();
	}

	/**
	 * Pushes a menu on the menu stack.
	 */
	public void push(Menu menu)
	{
		menus.push(menu);
	}

	/**
	 * Return true if the stack is empty.
	 */
	public boolean isEmpty()
	{
		return menus.isEmpty();
	}

	/**
	 * pops off the top menu.
	 */
	public void pop()
	{
		// A menu with canInteract false is kept on the stack.
		if (menus.peek().canInteract)
		{
			menus.peek().exit();
			menus.pop();
		}
		// Once the last menu is gone, control goes back through switchMenu.
		if (menus.isEmpty())
			gp.switchMenu();
	}

	/**
	 * Chooses the next index for the top menu.
	 */
	public void nextIndex()
	{
		// Input goes to the top menu only. peek throws EmptyStackException when the stack is
		// empty.
		menus.peek().nextIndex();
	}

	/**
	 * Chooses the previous index for the top menu.
	 */
	public void prevIndex()
	{
		menus.peek().prevIndex();
	}

	/**
	 * Does the action for the top menu.
	 */
	public void action()
	{
		menus.peek().action();
	}

	/**
	 * Returns the size of the menu.
	 */
	public int getSize()
	{
		return menus.size();
	}

	/**
	 * Does the right hit for the top menu.
	 */
	public void hitRight()
	{
		menus.peek().hitRight();
	}

	/**
	 * Does the left hit for the top menu.
	 */
	public void hitLeft()
	{
		menus.peek().hitLeft();
	}

	/**
	 * Does the right hit only for the top menu.
	 */
	public void hitRightOnly()
	{
		menus.peek().hitRightOnly();
	}

	/**
	 * Does the left hit only for the top menu.
	 */
	public void hitLeftOnly()
	{
		menus.peek().hitLeftOnly();
	}

	/**
	 * Returns the top menu.
	 */
	public Menu peek()
	{
		return menus.peek();
	}
}
