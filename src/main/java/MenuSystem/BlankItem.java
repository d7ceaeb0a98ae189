/*
 * Empty-titled menu entry that does nothing when chosen, used as a visual spacer.
 */
package MenuSystem;

public class BlankItem extends MenuItem {
	public BlankItem(Menu m) {
		title = "";
		parent = m;
	}
	
	@Override
	public void action() {
	
		
	}
}
