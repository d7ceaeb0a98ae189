/*
 * Top-level in-game options menu whose first entry resumes by popping this menu. The restart entry
 * appears only on the game screen, so the quit entry's position varies.
 */
package MenuSystem;

import Game.GamePanel;

public class InGameOptionsMainMenu extends Menu {
	public InGameOptionsMainMenu(MenuStack m) {
		parent = m;
		title = "Options Menu";		
		
		addItem(new BackItem(this, "Resume Game"));	
		addItem(new BlankItem(this));		
		addItem(new NewMenuItem(this, "Sound", new InGameSoundMenu(parent)));
		
		addItem(new NewMenuItem(this, "Display", new InGameDisplayMenu(parent)));
		
		addItem(new BlankItem(this));
		
		if(GamePanel.screen == GamePanel.GAME) {
			addItem(new NewMenuItem(this, "Restart Conquest", new InGameRestartMenu(parent)));
		} 
		
		addItem(new NewMenuItem(this, "Quit", new InGameQuitMenu(parent)));
	}
}
