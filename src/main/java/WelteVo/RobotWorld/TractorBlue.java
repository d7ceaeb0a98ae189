/*
 * One of the tractor bosses: it moves under an FSM, tints itself when hit or iced, and fires
 * missiles aimed at the closest player. It belongs to a TractorBros group, set through setBros,
 * which counts the living members and opens the doors when the last one dies. Each update switches
 * to the hurt animation below half health, pauses the walk cycle when still, steps the FSM,
 * mirrors the frame when moving right, moves by velocity, and then runs the missile timer.
 */
package WelteVo.RobotWorld;

import AI.FSM;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;

import Game.DebuggerClass;
import Game.GameMode;
import Game.GamePanel;

import Interfaces.MissileFirer;
import Interfaces.TractorBro;

import Maps.Map;

import Scripts.TractorBrosScript;

import Utilities.Bounds;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.HashMap;

public class TractorBlue extends BadGuy implements TractorBro, MissileFirer {

    private Rectangle tempRect;
    TractorBros pals;
    double maxX = 1.9;
    /**
     * Updates between shots; missileCount starts at this value and counts down to 0 before each
     * shot.
     */
    int missileDelay = 50;
    int missileCount = missileDelay;
    /**
     * Gate on firing: shots are allowed only while this is below 3. Each shot leaves it one
     * higher, because setMissileDelay takes 1 and then 2 is added.
     */
    int missilenumber = 0;
    /**
     * Up to three missile slots; a slot is reused once its missile is null or inactive.
     */
    Missile[] missiles = new Missile[3];
    HashMap images;
    public boolean justHit = false;
    public boolean okayToFire = false;
    /**
     * Counts delay resets so that every third reset waits four times as long.
     */
    int missileTriplet = 0;
    Map map;

    public TractorBlue(int xIn, int yIn, float healthIn, HashMap imagesMap, Map map) {
        this.map = map;
        x = xIn;
        y = yIn;
        healthStart = healthIn;
        health = healthIn;
        images = imagesMap;
        alwaysUpdate = true;

        horCollX = 1;
        horCollY = 2;
        horCollW = 22;
        horCollH = 16;

        verCollX = 4;
        verCollY = 0;
        verCollW = 16;
        verCollH = 27;
        damColl = new Bounds[2];
        damColl[0] = new Bounds(6, 4, 10, 10);
        damColl[1] = new Bounds(2, 13, 22, 14);

        explosionType = 'b';
        expOffY = 4;

        fsm = new FSM(this);
        damage = GameMode.badGuyDamage("tractorbroblue");

        mass = 25f;
        current = new Animation(this, "tractorbros", alt + "blueidle", 7, imagesMap);

    }

    //BRO
    public void setBros(TractorBros bros) {
        pals = bros;
    }

    //BADGUY
    @Override
    public void updateMe() {
        // Switches to the hurt animation, with its sound, once health drops below half while the
        // plain "blue" animation is showing.
        if (health < healthStart / 2 && current.getAnimation().equals("blue")) {
            current.setAnimation(alt + "bluehurt");
            GamePanel.playSound("tractorhurt", (float) x + horCollW / 2, (float) y + verCollW / 2);
        }
        //current is set at first frame
        if (velX == 0 && !current.getAnimation().equals("blueidle")) {
            current.setAnimNum(0);
            current.pause();
        } else {
            current.resume();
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

        if (iced) {
            x += velX * ICED_RESIS;
            y += velY * ICED_RESIS;
        } else {
            x += velX;
            y += velY;
        }

        missiles();
    }

    //BADGUY
    @Override
    public void drawMe(Graphics2D g, int xIn, int yIn) {
        try {
            //Missiles
            int xx = 18;
            int yy = 2;
            if (xFlip) {
                xx = 0;
            }
            if (missileCount > 0 && missileCount < 30 && missilenumber < 3) {
                g.drawImage(GamePanel.objectAnimMap.get("tractorbrosmissileup" + 0), null, (int) x + xIn + xx, (int) y + yIn + yy);
            }

            if (frame != null) {
                // Iced frames get a blue tint, with a separate amount when also hit; red is used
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
                // Drawn only when the frame's rectangle at world coordinates meets the lit area d;
                // each such draw with hitTimer above 0 also counts it down by one.
                tempRect = new Rectangle((int) x, (int) y, frame.getWidth(), frame.getHeight());
                if (d.intersects(tempRect)) {
                    if (hitTimer > 0) {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
                        hitTimer--;
                    }
                    g.drawImage(frame, (int) x + xIn, (int) y + yIn, null);
                    // Debug outline of each damage box, offset from the drawn position.
                    if (DebuggerClass.drawBadGuyObstacles) {
                        g.setColor(Color.green);

                        for (Bounds bo : damColl) {
                            g.drawRect((int) x + xIn + bo.offX, (int) y + yIn + +bo.offY, bo.width, bo.height);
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
        // Own missiles are destroyed first. If this was the last living member it drops the big
        // heart, and when the count reaches 0 the doors open. pals must already be set by setBros,
        // or the dereference throws.
        killMissiles();
        if (pals.enemies == 1) {
            this.dropBigHeart = true;
        }
        pals.enemies--;
        if (pals.enemies == 0) {
            TractorBrosScript.openDoors();
        }
    }

    private void missiles() {
        if (!active || isDead()) {
            return;
        }

        // Countdown trace: from 50 it takes 50 updates to reach 0, and the shot drops it to -1.
        // setMissileDelay then resets it to 50, or to 200 on every third reset. If every slot is
        // busy at 0, nothing fires and the check repeats next update.
        if (okayToFire && missilenumber < 3) {
            if (missileCount > 0) {
                missileCount--;
            } else if (missileCount == 0) {
                for (int i = 0; i < missiles.length; i++) {
                    if (missiles[i] == null || !missiles[i].active) {
                        // When flipped, the missile starts at x; otherwise it starts at x + 15,
                        // matching the icon side in drawMe.
                        if (xFlip) {
                            missiles[i] = map.addMissile(new Missile(map, GamePanel.getClosestPlayer(x, y), x, y, images, this, GameMode.badGuyHealth("missile") * GameMode.levelToHealth(map.levelNumber)), 4);
                            missileCount--;
                            if (missilenumber < 3) {
                                setMissileDelay();
                                missilenumber += 2;
                            }
                            GamePanel.playSound("missilefire", (float) x + 5, (float) y);
                        } else {
                            missiles[i] = map.addMissile(new Missile(map, GamePanel.getClosestPlayer(x, y), x + 15, y, images, this, GameMode.badGuyHealth("missile") * GameMode.levelToHealth(map.levelNumber)), 4);
                            missileCount--;
                            if (missilenumber < 3) {
                                setMissileDelay();
                                missilenumber += 2;
                            }
                            GamePanel.playSound("missilefire", (float) x + 19 + 5, (float) y);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void takeHitMe() {
        this.justHit = true;
    }

    @Override
    public void setMissileDelay() {
        // Always lowers missilenumber by one. Only when called just after a shot (missileCount at
        // -1) does it advance the triplet counter and restart the delay, giving delays of 50, 50,
        // then 200.
        missilenumber--;
        if (missileCount == -1) {
            missileTriplet++;
            missileCount = missileDelay;
            if (missileTriplet == 3) {
                missileCount *= 4;
                missileTriplet = 0;
            }
        }
    }

    @Override
    public Map getMap() {
        return map;
    }

    @Override
    public void killMissiles() {
        for (int i = 0; i < missiles.length; i++) {
            if (missiles[i] != null && missiles[i].active) {
                missiles[i].die();
            }
            missiles[i] = null;
        }
    }
}
