/*
 * A tractor boss variant with the same FSM-driven movement and red hit tint as the others, but
 * with no missiles and no ice handling. Each update switches to the hurt animation below half
 * health, runs the animation and FSM, mirrors the frame when moving right, and moves by velocity.
 * dieMe lowers the group's living count and opens the doors at 0.
 */
package WelteVo.RobotWorld;

import AI.FSM;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;

import Game.DebuggerClass;
import Game.GamePanel;

import Interfaces.TractorBro;

import Scripts.TractorBrosScript;

import Utilities.Bounds;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.HashMap;

public class TractorGreen extends BadGuy implements TractorBro {

    private Rectangle tempRect;
    TractorBros pals;
    /**
     * Returned through getMaxX for the TractorBro interface: 2.2 here, against 1.9 for blue and
     * 2.5 for red.
     */
    double maxX = 2.2;

    /**
     * Unlike the other two, health arrives as an int, and no damage value is set here.
     */
    public TractorGreen(int xIn, int yIn, int healthIn, HashMap imagesMap) {
        x = xIn;
        y = yIn;
        healthStart = healthIn;
        health = healthIn;
        explosionType = 'b';

        horCollX = 1;
        horCollY = 2;
        horCollW = 22;
        horCollH = 11;

        verCollX = 4;
        verCollY = 0;
        verCollW = 16;
        verCollH = 22;
        damColl[0] = new Bounds(4, 0, 16, 22);

        expOffY = 4;

        fsm = new FSM(this);

        current = new Animation(this, "tractorbros", "greenidle", 9, imagesMap);

    }

    //BRO
    public void setBros(TractorBros bros) {
        pals = bros;
    }

    //BADGUY
    @Override
    public void updateMe() {
        // Only the plain "green" animation is swapped for the hurt one, so the check does nothing
        // while another animation is showing.
        if (health < healthStart / 2 && current.getAnimation().equals("green")) {
            current.setAnimation("greenhurt");
            GamePanel.playSound("tractorhurt", (float) x + horCollW / 2, (float) y + verCollW / 2);
        }
        current.update();

        //FSM update is modified by TractorBros
        fsm.update();

        //Flips
        if (velX > 0) {
            this.xFlip = true;
        } else {
            this.xFlip = false;
        }

        //Flip me, if needed
        if (xFlip) {
            frame = FlipAnimHorizontally.flipMe(frame);
        }

        x += velX;
        y += velY;

    }

    //BADGUY
    @Override
    public void drawMe(Graphics2D g, int xIn, int yIn) {
        try {
            if (frame != null) {
                // Both draw paths count hitTimer down by one per draw while tinting red, so the
                // tint lasts as many draws as hitTimer held.
                if (hitTimer > 0) {
                    frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
                    hitTimer--;
                }
                g.drawImage(frame, (int) x + xIn, (int) y + yIn, null);
                if (DebuggerClass.drawBadGuyObstacles) {
                    g.setColor(Color.green);

                    for (Bounds b : damColl) {
                        g.drawRect((int) x + xIn + b.offX, (int) y + yIn + +b.offY, b.width, b.height);
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    //BADGUY
    @Override
    public void drawMeDark(Graphics2D g, Area d, int xIn, int yIn) {
        try {
            if (frame != null) {
                tempRect = new Rectangle((int) x, (int) y, frame.getWidth(), frame.getHeight());
                // Skipped entirely when the frame's world rectangle misses the lit area d.
                if (d.intersects(tempRect)) {
                    if (hitTimer > 0) {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
                        hitTimer--;
                    }
                    g.drawImage(frame, (int) x + xIn, (int) y + yIn, null);
                    if (DebuggerClass.drawBadGuyObstacles) {
                        g.setColor(Color.green);

                        for (Bounds b : damColl) {
                            g.drawRect((int) x + xIn + b.offX, (int) y + yIn + +b.offY, b.width, b.height);
                        }
                    }
                }

                tempRect = null;
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    //TractorBro
    @Override
    public TractorBros getTractorBros() {
        return pals;
    }

    //TractorBro
    @Override
    public double getMaxX() {
        return maxX;
    }

    //BADGUY
    @Override
    public void dieMe() {
        // Unlike blue and red, no big heart drop is set here; pals must be set by setBros before
        // death.
        pals.enemies--;
        if (pals.enemies == 0) {
            TractorBrosScript.openDoors();
        }
    }

}
