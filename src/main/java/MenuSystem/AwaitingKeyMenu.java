/*
 * Non-interactive placeholder menu shown while awaiting a key press; its single blank item gives
 * it one entry.
 */
package MenuSystem;

import java.util.HashMap;

public class AwaitingKeyMenu extends Menu {
	
	HashMap<String, Boolean> types = new HashMap<String, Boolean>();
	
	public AwaitingKeyMenu(MenuStack m) {
		parent = m;
		title = "Awaiting Key Press...";
		canInteract = false;
		addItem(new BlankItem(this));
	}
}
