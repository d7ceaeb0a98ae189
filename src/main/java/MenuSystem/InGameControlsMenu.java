/*
 * Controls menu linking to the gamepad and keyboard remap submenus, both built in this
 * constructor, followed by a spacer and a back entry.
 */
package MenuSystem;

import java.util.HashMap;

public class InGameControlsMenu extends Menu {

	HashMap<String, Boolean> types = new HashMap<String, Boolean>();
	
	public InGameControlsMenu(MenuStack m) {
		parent = m;
		title = "Controls";

		addItem(new NewMenuItem(this, "Gamepad Edit", new InGameGamepadRemapMenu(parent)));
		addItem(new NewMenuItem(this, "Keyboard Edit", new InGameKeyboardRemapMenu(parent)));
		addItem(new BlankItem(this));
		addItem(new BackItem(this, "Back"));
	}
}
