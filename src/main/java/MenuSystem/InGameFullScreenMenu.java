/*
 * Lists the default screen's display modes as fullscreen choices, followed by a spacer and a back
 * entry. addDisplayItems keeps only 32-bit modes of at least 800x480. It uses the types map as a
 * set of labels already added, so a mode whose label already appears is skipped.
 */
package MenuSystem;

import java.awt.DisplayMode;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;

public class InGameFullScreenMenu extends Menu {

	HashMap<String, Boolean> types = new HashMap<String, Boolean>();
	
	public InGameFullScreenMenu(MenuStack m) {
		parent = m;
		title = "Fullscreen Display";
		
		GraphicsEnvironment ge;
    	ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    	ge.getDefaultScreenDevice();

        addDisplayItems();

        addItem(new BlankItem(this));
        addItem(new BackItem(this, "Back"));
        		
	}
	
	
	
    public void addDisplayItems() {
    	GraphicsEnvironment ge;
    	GraphicsDevice gd; 
    	GraphicsConfiguration gc;

		
		ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    	gd = ge.getDefaultScreenDevice();
    	gc = gd.getDefaultConfiguration();
    	DisplayMode[] modes = gc.getDevice().getDisplayModes();
    	
    	for(DisplayMode m : modes) {
		    	// only 32-bit modes of at least 800x480
		    	if(m.getBitDepth() == 32 && m.getWidth() >= 800
		    			&& m.getHeight() >= 480 ) {
	    		// For example, a 1920x1080 32-bit 60 Hz mode gets the label '1920x1080: 32 60hz'.
	    		String resolution = "" + m.getWidth() + "x" + m.getHeight() + ": " + m.getBitDepth() + " " + m.getRefreshRate() + "hz";
	    		if(!types.containsKey(resolution)) {
	    			types.put(resolution, true);
	    			addItem(new FullScreenChangeItem(this, resolution, m.getWidth(), m.getHeight(), m.getBitDepth(), m.getRefreshRate()));
	    		}
    		}
    	}
    }
	
}
