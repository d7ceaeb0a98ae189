package Game;

import java.awt.Graphics2D;
import java.awt.geom.Area;

public interface Drawing {

    public void drawMe(Graphics2D g, int xOffset, int yOffset);

    /**
     * Same offsets as drawMe, plus the shared global light area.
     */
    public void drawMeDark(Graphics2D g, Area globalLightArea, int xOffset, int yOffset);
    
}
