/*
 * Keyboard remap entry for one slot of the second gamepad's keyboard map; its title shows that
 * key's text. Choosing it registers it as the pending keyboard change. release casts the parent to
 * InGameKeyboardRemapMenu, so the entry only works inside that menu.
 */
package MenuSystem;

import Game.GamePad;
import Game.GamePanel;

import java.awt.event.KeyEvent;

public class KeyboardMap extends MenuItem {

	public int index;
	String titleIn = "";

	public KeyboardMap(Menu m, String title, int index) {
		GamePad g = GamePanel.gamePads[1];
		titleIn = title;
		this.title = title;
		// A value of -1 means unbound and leaves the text after '=' empty.
		if(g != null && g.getKeyboardMap()[index] != -1) {
			this.title = this.title + " = " + KeyEvent.getKeyText(g.getKeyboardMap()[index]);
		} else if(g != null && g.getKeyboardMap()[index] == -1 ){
			this.title = this.title + " = ";
		}
		parent = m;
		this.index = index;
	}

	@Override
	public void action() {
		title = titleIn + " = ...";
		// wait for the next key press
		GamePanel.keyboardChange = this;
	}

	@Override
	public void hitLeft() {}

	@Override
	public void hitRight() {}

	public void release() {
		((InGameKeyboardRemapMenu) parent).release();
	}

}
