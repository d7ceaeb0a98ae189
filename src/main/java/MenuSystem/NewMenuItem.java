package MenuSystem;

/**
* Pushes a new menu on the stack.
*/
public class NewMenuItem extends MenuItem
{
	Menu newMenu;

	public NewMenuItem(Menu m, String s, Menu newMenuIn)
	{
		title = s;
		parent = m;
		newMenu = newMenuIn;
	}

	public void action()
	{
		// parent.parent is the owning MenuStack, and the same menu instance is pushed each time.
		parent.parent.push(newMenu);
	}
}
