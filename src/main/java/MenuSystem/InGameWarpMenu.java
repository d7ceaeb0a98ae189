/*
 * Menu listing one warp entry per spawn point of the universe, then restart entries for a regular
 * restart and each robot world zone, with label headers, spacers and a back entry.
 */
package MenuSystem;

import Maps.GameSpawn;
import Maps.UniverseCreator;

import java.util.HashMap;

public class InGameWarpMenu extends Menu {

	HashMap<String, Boolean> types = new HashMap<String, Boolean>();
	
	public InGameWarpMenu(MenuStack m) {
		parent = m;
		title = "Warp";

		// Starts the cursor on index 1, the first warp entry, skipping the label above it.
		index = 1;
		addItem(new LabelItem(this, "[Jump to: (Reinitializes Map)]"));
		for (GameSpawn p : UniverseCreator.gameSpawns) {
			addItem(new WarpItem(this, p.title, p));
		}

		addItem(new BlankItem(this));
		
		addItem(new LabelItem(this, "[Restart w/Options]"));
		addItem(new YesRestartItem(this, "Regular Restart", -1));
		addItem(new YesRestartItem(this, "Robot World Blue Zone", UniverseCreator.BLUEZONE));
		addItem(new YesRestartItem(this, "Robot World Red Zone", UniverseCreator.REDZONE));
		addItem(new YesRestartItem(this, "Robot World Green Zone", UniverseCreator.GREENZONE));
		addItem(new YesRestartItem(this, "Robot World Yellow Zone", UniverseCreator.YELLOWZONE));
		addItem(new YesRestartItem(this, "Robot World Purple Zone", UniverseCreator.PURPLEZONE));
		
		addItem(new BlankItem(this));
		addItem(new BackItem(this, "Back"));
	}

}
