/*
 * Menu offering only the control scheme cycler and a back entry.
 */
package MenuSystem;

import java.util.HashMap;

public class InGameControlsTypeMenu extends Menu {

	HashMap<String, Boolean> types = new HashMap<String, Boolean>();
	
	public InGameControlsTypeMenu(MenuStack m) {
		parent = m;
		title = "Controls";

		addItem(new ControlsItem(this));
		addItem(new BackItem(this, "Back"));
	}
}
