/*
 * The large red tractor boss, moved by its FSM with ice slowdown and hit or freeze tints. It is
 * marked unique, ignores external forces, has three damage boxes, and offsets its explosion and
 * debris by (20, 8). Each update swaps to the hurt animation below half health, steps the
 * animation and FSM, mirrors the frame when xFlip is set, and moves by velocity. dieMe maintains
 * the group's living count.
 */
package WelteVo.RobotWorld;

import AI.FSM;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;

import Game.GameMode;
import Game.GamePanel;

import Interfaces.TractorBro;

import Scripts.TractorBrosScript;

import Utilities.Bounds;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.HashMap;

public class TractorRed extends BadGuy implements TractorBro {

    private Rectangle tempRect;
    TractorBros pals;
    /**
     * Returned through getMaxX; the highest of the three variants.
     */
    double maxX = 2.5;

    public TractorRed(int xIn, int yIn, float healthIn, HashMap imagesMap) {
        x = xIn;
        y = yIn;
        unique = true;
        healthStart = healthIn;
        health = healthIn;
        this.affectedByExternalForces = false;
        horCollX = 11;
        horCollY = 15;
        horCollW = 44;
        horCollH = 3;

        verCollX = 18;
        verCollY = 0;
        verCollW = 32;
        verCollH = 44;
        mass = 25f;

        // Three damage boxes replace the default array, covering different parts of the wide
        // sprite.
        damColl = new Bounds[3];
        damColl[0] = new Bounds(24, 12, 26, 16);
        damColl[1] = new Bounds(18, 26, 40, 12);
        damColl[2] = new Bounds(10, 22, 8, 21);

        explosionType = 'b';
        expOffY = 8;
        expOffX = 20;

        debrisOffY = 8;
        debrisOffX = 20;

        fsm = new FSM(this);

        damage = GameMode.badGuyDamage("tractorbrored");
        current = new Animation(this, "tractorbros", alt + "redidle", 8, imagesMap);

    }

    //BRO
    public void setBros(TractorBros bros) {
        pals = bros;
    }

    //BADGUY
    @Override
    public void updateMe() {
        // The hurt swap, with its sound, fires only from the plain "red" animation, so it happens
        // once.
        if (health < healthStart / 2 && current.getAnimation().equals("red")) {
            current.setAnimation("redhurt");
            GamePanel.playSound("tractorhurt", (float) x + horCollW / 2, (float) y + verCollW / 2);
        }
        current.update();

        //FSM update is modified by TractorBros
        fsm.update();

        //Flip me, if needed
        if (xFlip) {
            frame = FlipAnimHorizontally.flipMe(frame);
        }

        // While iced, movement is scaled by ICED_RESIS.
        if (iced) {
            x += velX * ICED_RESIS;
            y += velY * ICED_RESIS;
        } else {
            x += velX;
            y += velY;
        }

    }

    //BADGUY
    @Override
    public void drawMe(Graphics2D g, int xIn, int yIn) {
        try {
            if (frame != null) {
                // Iced frames are tinted blue, with a separate amount when also hit; red is used
                // only when hit and not iced. This path does not count hitTimer down.
                if (iced) {
                    if (hitTimer > 0) {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, ICE_HIT_TINT_AMOUNT);
                    } else {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, FREEZE_TINT_AMOUNT);
                    }
                } else if (hitTimer > 0) {
                    frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
                }
                g.drawImage(frame, (int) x + xIn, (int) y + yIn, null);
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
                // Drawn only when the frame's world rectangle meets the lit area d, counting
                // hitTimer down by one when tinting; no debug outlines are drawn here.
                if (d.intersects(tempRect)) {
                    if (hitTimer > 0) {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
                        hitTimer--;
                    }
                    g.drawImage(frame, (int) x + xIn, (int) y + yIn, null);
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
        // The last member to die drops the big heart, and the count reaching 0 opens the doors;
        // pals must be set by setBros before death.
        if (pals.enemies == 1) {
            this.dropBigHeart = true;
        }
        pals.enemies--;
        if (pals.enemies == 0) {
            TractorBrosScript.openDoors();
        }
    }

}
