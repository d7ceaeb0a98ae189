/*
 * Gamepad remap menu with one ControlsMap entry per gamepad map slot, each given the slot index it
 * edits, then a spacer and a back entry. When a binding finishes, release rebuilds every entry so
 * the titles show current bindings and clears the game's pending gamepad change. Leaving by back
 * or exit saves the controls first.
 */
package MenuSystem;

import Game.GamePad;
import Game.GamePanel;

public class InGameGamepadRemapMenu extends Menu {
	public InGameGamepadRemapMenu(MenuStack m) {
		parent = m;
		title = "Gamepad Edit";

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
		GamePanel.controlChange = null;
	}
	
	public void setRemapping() {
		
	}
	
		
	private void setMenuItems() {
		// Clearing first stops a rebuild from appending a second copy of every entry.
		items.clear();
		
		addItem(new ControlsMap(this, "Walk Analog X-Axis", 9));
		addItem(new ControlsMap(this, "Walk Analog Y-Axis", 10));
		
		addItem(new ControlsMap(this, "Walk Button Up", 5));
		addItem(new ControlsMap(this, "Walk Button Down", 8));
		addItem(new ControlsMap(this, "Walk Button Left", 6));
		addItem(new ControlsMap(this, "Walk Button Right", 7));

		addItem(new ControlsMap(this, "Jump", 4));

		addItem(new ControlsMap(this, "Shoot Analog X-Axis", 11));
		addItem(new ControlsMap(this, "Shoot Analog Y-Axis", 12));

		addItem(new ControlsMap(this, "Shoot Button Up", 15));
		addItem(new ControlsMap(this, "Shoot Button Down", 16));
		addItem(new ControlsMap(this, "Shoot Button Left", 17));
		addItem(new ControlsMap(this, "Shoot Button Right", 18));
		
		addItem(new ControlsMap(this, "Show Map", 19));
		
		addItem(new ControlsMap(this, "Select Button", 13));
		addItem(new ControlsMap(this, "Start Button", 14));

		addItem(new ControlsMap(this, "Confirm Menu Button", 0));
		addItem(new ControlsMap(this, "Cancel Menu Button", 1));
		
		
		addItem(new BlankItem(this));
		addItem(new BackItem(this, "Back"));
		
		// Reselects the entry at the stored index, so a rebuild keeps the cursor on the same
		// position.
		this.setSelectedItem(items.get(index));
	}
}
