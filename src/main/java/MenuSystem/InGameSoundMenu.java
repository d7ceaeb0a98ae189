/*
 * Sound settings menu with two sliders that start at the current gains and step by 0.1: sound gain
 * from 0 to the game's master maximum, and music gain from 0 to 1.
 */
package MenuSystem;

import Game.GamePanel;

import java.util.HashMap;

public class InGameSoundMenu extends Menu {

	HashMap<String, Boolean> types = new HashMap<String, Boolean>();
	
	public InGameSoundMenu(MenuStack m) {
		parent = m;
		title = "Sound Settings";

		addItem(new SoundItem(this, "Sound  ", 0, GamePanel.masterVolumeMax, GamePanel.getMasterSoundGain(), 0.1f));			
		addItem(new MusicItem(this, "Music  ", 0, 1, GamePanel.getMasterMusicGain(), 0.1f));

		addItem(new BlankItem(this));
		addItem(new BackItem(this, "Back"));
	}
					
}
