package MenuSystem;

/**
* Adds the quit game menu to the game.
*/
public class QuitGameItem extends MenuItem
{
	public QuitGameItem(Menu m)
	{
		title = "Quit";
		parent = m;
	}
	public void action()
	{
		// A new confirmation menu is built on every choice and pushed on the owning stack.
		parent.parent.push(new InGameQuitMenu(parent.parent));
	}
}
