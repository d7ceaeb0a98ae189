/*
 * Menu entry that only shows its text; choosing it does nothing.
 */
package MenuSystem;

public class LabelItem extends MenuItem {
	public LabelItem(Menu m, String titleIn) {
		title = titleIn;
		parent = m;
	}
	
	@Override
	public void action() {
	
		
	}
}
