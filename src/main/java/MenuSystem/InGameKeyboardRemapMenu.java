/*
 * Keyboard remap menu with one KeyboardMap entry per keyboard slot, each given the slot index it
 * edits, then a spacer and a back entry. release rebuilds the entries to show current keys and
 * clears the pending keyboard change. Leaving by back or exit saves the controls.
 */
package MenuSystem;

import Game.GamePad;
import Game.GamePanel;

public class InGameKeyboardRemapMenu extends Menu {
	public InGameKeyboardRemapMenu(MenuStack m) {
		parent = m;
		title = "Keyboard Edit";

		setMenuItems();
	}
	
	@Override
	void popOff() {
		// save
		GamePad.saveControls();
		parent.menus.pop();
	}
	
	@Override
	void exit() {
		GamePad.saveControls();	
		
	}
	
	void release() {
		setMenuItems();
		GamePanel.keyboardChange = null;
	}
	
	public void setRemapping() {
		
	}
	
		
	private void setMenuItems() {
		items.clear();
				
		addItem(new KeyboardMap(this, "Walk Up", 4));
		addItem(new KeyboardMap(this, "Walk Down", 5));
		addItem(new KeyboardMap(this, "Walk Left", 6));
		addItem(new KeyboardMap(this, "Walk Right", 7));
		addItem(new KeyboardMap(this, "Jump", 8));

		addItem(new KeyboardMap(this, "Shoot Up", 0));
		addItem(new KeyboardMap(this, "Shoot Down", 1));
		addItem(new KeyboardMap(this, "Shoot Left", 2));
		addItem(new KeyboardMap(this, "Shoot Right", 3));
		
		addItem(new KeyboardMap(this, "Show Map", 9));
		
		
		addItem(new BlankItem(this));
		addItem(new BackItem(this, "Back"));
		
		// Reselects the entry at the stored index, so a rebuild after release keeps the cursor in
		// place.
		this.setSelectedItem(items.get(index));
	}
}
