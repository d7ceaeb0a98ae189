/*
 * Restart confirmation menu; the restart entry passes -1, and the cursor starts on Back at index
 * 2.
 */
package MenuSystem;

public class InGameRestartMenu extends Menu {
	public InGameRestartMenu(MenuStack m) {
		parent = m;
		title = "Really Restart Conquest?";	
		addItem(new YesRestartItem(this, "Restart Conquest", -1));
        addItem(new BlankItem(this));	
        addItem(new BackItem(this, "Back"));
        // start on "Back"
        index = 2;
        		
	}
}
