/*
 * Watches two strips at the ends of a 320 px span. When the client player's center enters one, it
 * records a ground point for that player. A strip fires once and re-arms only after the player has
 * left both strips.
 */
package Objects;

import Game.GamePanel;

public class PitChecker {

    public int x;
    static int width = 320;
    public int posY;
    int extraX = 0;
    boolean used = false;

    public void setPosY(int y) {

        this.posY = y;
    }

    //only acts while the client player is in this checker's module row
    public void update() {

        // Module rows are 480 px tall, so posY 1000 falls in row 2. The checker acts only while
        // the client player's module row matches.
        if (posY / 480 == GamePanel.getCurrentMap().getClientPlayerModuleY()) {
            if (used == false) {
                // Example with x 0 and extraX 0: a center between 0 and 17 sets lastGroundX to
                // -12, and one between 304 and 320 sets it to 308. extraX widens each strip and
                // moves both points inward.
                if (GamePanel.getClientPlayer().getCenterX() > x && GamePanel.getClientPlayer().getCenterX() < x + 17 + extraX) {
                    used = true;
                    GamePanel.getClientPlayer().lastGroundX = x - 12 + extraX;
                    GamePanel.getClientPlayer().lastGroundY = posY;
                } else if (GamePanel.getClientPlayer().getCenterX() > x + width - 16 - extraX && GamePanel.getClientPlayer().getCenterX() < x + width) {
                    used = true;
                    GamePanel.getClientPlayer().lastGroundX = x + width - 12 - extraX;
                    GamePanel.getClientPlayer().lastGroundY = posY;
                }
            } else {
                if (!(GamePanel.getClientPlayer().getCenterX() > x && GamePanel.getClientPlayer().getCenterX() < x + 17 + extraX)
                        && !(GamePanel.getClientPlayer().getCenterX() > x + width - 16 - extraX && GamePanel.getClientPlayer().getCenterX() < x + width)) {
                    used = false;
                }

            }
        }
    }

    public void setExtraX(int xx) {
        this.extraX = xx;
    }
}
