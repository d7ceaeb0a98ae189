/*
 * Display settings menu with a fullscreen switch, a link to the window scale submenu, a spacer and
 * a back entry.
 */
package MenuSystem;

public class InGameDisplayMenu extends Menu {
	public InGameDisplayMenu(MenuStack m) {
		parent = m;
		title = "Display Settings";		
		
		addItem(new FullScreenSwitchItem(this, "Switch Fullscreen"));
		addItem(new NewMenuItem(this, "Screen Size", new InGameWindowedMenu(parent)));		
		addItem(new BlankItem(this));
		addItem(new BackItem(this, "Back"));
				
	}
	
}
