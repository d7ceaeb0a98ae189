/*
 * Quit confirmation menu whose cursor starts on Back, so confirming without moving does not quit.
 */
package MenuSystem;

public class InGameQuitMenu extends Menu {
	public InGameQuitMenu(MenuStack m) {
		parent = m;
		title = "Really Quit Game?";								
		addItem(new YesQuitItem(this));
        addItem(new BlankItem(this));
        addItem(new BackItem(this, "Back"));
        // start on "Back"
        index = 2;
        		
	}
}
