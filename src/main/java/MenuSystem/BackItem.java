/*
 * Menu entry that closes its own menu by asking that menu to pop itself off.
 */
package MenuSystem;

public class BackItem extends MenuItem {
	public BackItem(Menu m, String titleIn) {
		title = titleIn;
		parent = m;
	}
	
	@Override
	public void action() {
		parent.popOff();
	}
}
