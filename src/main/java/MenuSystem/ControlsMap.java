/*
 * Gamepad remap entry whose title names the component bound to one slot of the second gamepad's
 * map. Choosing it registers it as the pending gamepad change. release casts the parent to
 * InGameGamepadRemapMenu, so the entry only works inside that menu.
 */
package MenuSystem;

import Game.GamePad;
import Game.GamePanel;

public class ControlsMap extends MenuItem {

	public int index;
	String titleIn = "";

	public ControlsMap(Menu m, String title, int index) {
		GamePad g = GamePanel.gamePads[1];
		titleIn = title;
		this.title = title;
		// A map value of -1 means unbound and leaves the text after '=' empty; with no pad the
		// title is just the name.
		if(g != null && g.getMap()[index] != -1) {
			this.title = this.title + " = " + g.getController().getComponents()[g.getMap()[index]].getName();
		} else if(g != null && g.getMap()[index] == -1 ){
			this.title = this.title + " = ";
		}
		parent = m;
		this.index = index;
	}

	@Override
	public void action() {
		title = titleIn + " = ...";
		// wait for the next gamepad input
		GamePanel.controlChange = this;
	}

	@Override
	public void hitLeft() {}

	@Override
	public void hitRight() {}

	public void release() {
		((InGameGamepadRemapMenu) parent).release();
	}

}
