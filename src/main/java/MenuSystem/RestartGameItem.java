package MenuSystem;

/**
* Pushes the restart game menu on the stack.
*/
public class RestartGameItem extends MenuItem
{
	public RestartGameItem(Menu m)
	{
		title = "Restart";
		parent = m;
	}
	public void action()
	{
		// A new confirmation menu is built on every choice and pushed on the owning stack.
		parent.parent.push(new InGameRestartMenu(parent.parent));
	}
}
