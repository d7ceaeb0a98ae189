/*
 * Afterimage trail: a ring of noOfPhases + 1 GhostImage slots is filled one slot every speed
 * updates with the current frame and position, and each slot fades on its own. phaseLoopins is the
 * tick counter, with -1 pausing new ghosts, and phaseCounter is the slot last written.
 */
package Effects;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GhostGenerator {

    public int phaseLoopins = 0;
    public int phaseCounter = -1;
    public int noOfPhases = 4;
    public boolean phases = true;

    public GhostGenerator(int numOfPhases, float alphaSet, float alphaDecRateSet, int speedSet) {
        noOfPhases = numOfPhases;
        active = true;
        ghosts = new GhostImage[numOfPhases + 1];
        for (int i = 0; i <= noOfPhases; i++) {
            ghosts[i] = new GhostImage();
        }
        alpha = alphaSet;
        alphaDecRate = alphaDecRateSet;
        speed = speedSet;
    }

    public GhostImage[] ghosts;
    public boolean active;
    public float alpha;
    public float alphaDecRate;
    public int speed;

    public void update(BufferedImage setFrame, double posx, double posy, boolean createNew) {
        if (active) {
            if (phaseLoopins > -1) {
                phaseLoopins++;
            }
            // With speed 3 the counter reaches 3 on every third update, writing one ghost per
            // three updates; paused at -1, it never reaches a positive speed.
            if (phaseLoopins >= speed) {
                phaseLoopins = 0;
                if (phaseCounter < noOfPhases) {
                    phaseCounter++;
                } else {
                    phaseCounter = 0;
                }
                // When ghosts are disabled, the slot is cleared instead, so the trail shrinks one
                // slot at a time.
                if (phases && createNew) {
                    ghosts[phaseCounter].init(setFrame, posx, posy, alpha, alphaDecRate);
                } else {
                    ghosts[phaseCounter].active = false;
                }
            }
            for (int i = 0; i <= noOfPhases; i++) {
                ghosts[i].update();
            }
        }
    }

    public void startPhases() {

        phaseLoopins = 0;
    }

    public void stopPhases() {
        phaseLoopins = -1;
    }

    public void terminatePhases() {
        phaseLoopins = -1;
        for (int i = 0; i <= noOfPhases; i++) {
            ghosts[i].active = false;
        }
    }

    public void draw(Graphics2D g, int x, int y) {
        if (active) {
            // GhostImage.draw sets an alpha composite, so the caller's composite is restored
            // afterwards.
            Composite comp = g.getComposite();
            for (int i = 0; i <= noOfPhases; i++) {
                ghosts[i].draw(g, x, y);
            }
            g.setComposite(comp);
        }
    }
}
