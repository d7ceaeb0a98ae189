package MenuSystem;

import Game.GamePanel;
import Game.Game_2;

import java.util.HashMap;

public class InGameWindowedMenu extends Menu {

	HashMap<String, Boolean> types = new HashMap<String, Boolean>();
	
	public InGameWindowedMenu(MenuStack m) {
		parent = m;
		title = "Screen Size";
		
        addDisplayItems();
        // Replaces the selection the matching scale row made; item 1 is the 2x row.
        if (items.size() > 1) {
            setSelectedItem(items.get(1));
        }

        addItem(new BlankItem(this));
        addItem(new BackItem(this, "Back"));
        		
	}
	
	
	
    public void addDisplayItems() {
    	// one item per whole multiple of 480 that fits the screen height
    	int i = 1;
    	// Example: initResY 1080 gives 1x and 2x, since 3 * 480 = 1440 exceeds it.
    	while(i * 480 <= Game_2.initResY) {
       		addItem(new GameScaleChangeItem(this, i + "x", i));		
       		i++;
    	}
    	
    	// step back to the largest scale that fit
    	i--;
    	// Below 480 the loop adds no rows and this stores 0.
    	GamePanel.fullScreenScale = i;
    	
    }
	
}
