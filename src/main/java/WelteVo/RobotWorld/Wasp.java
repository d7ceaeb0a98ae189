/*
 * Drives a small flying enemy tied to a WaspNest slot. It hovers with random jitter around a home
 * point until it gets a clear line to the nearest player, then chases along a pathfinding route.
 * updateMe runs cheap steering every call and the costlier sight check or re-pathing once per aiDo
 * cycle. attackPlayer and setFollowObject switch it to chase mode by setting target, a higher
 * speed cap and stronger steering. collisions pushes it back out of solid tiles after each move,
 * and dieMe frees its nest slot.
 */
package WelteVo.RobotWorld;

import AI.PathPoint;
import AI.Pathfinding;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;

import Game.DebuggerClass;
import Game.GameMode;
import Game.GamePanel;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Player;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.LineCollPoint;
import Utilities.Vector2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

public class Wasp extends BadGuy {

    WaspNest parent;
    /**
     * Home point the wasp hovers around while target is null.
     */
    public double targetX;
    public double targetY;
    float startVel = 1;

    Player target;

    /**
     * Steering point for the current update: home, next waypoint or player, plus random jitter.
     */
    double tempTX;
    double tempTY;

    /**
     * rotateSpeed is the acceleration added each update toward the steering point; chasing
     * replaces it with grabbedSpeed times movementAggro.
     */
    double grabbedSpeed = 0.2;
    double rotateSpeed = 0.15;

    /**
     * Jitter range used while chasing, replacing randomT.
     */
    int grabbedT = 16;

    int randomT = 5;

    /**
     * maxSpeed is compared with normalizeNoSQ() of the velocity, and maxSpSQ, its square root, is
     * the length the velocity is cut to. At 0.2 that length is about 0.447.
     */
    double maxSpeed = 0.2;

    double maxSpSQ = Math.sqrt(maxSpeed);

    boolean movingRight = false;

    boolean spawnAtTarget = true;
    boolean targetDied = false;
    double oX;
    double oY;
    int width;
    int height;
    String id;
    int layer;
    /**
     * Waypoints are consumed from the end; the last element is the next one to fly to.
     */
    ArrayList<PathPoint> path = new ArrayList<PathPoint>();
    int aiCount = 0;
    int aiDo = 30;

    /**
     * End point of the last sight cast, used only by the debug overlay.
     */
    double sightX;
    double sightY;

    /**
     * Nest slot index handed back in dieMe.
     */
    int ownerNumber = 0;

    WaspNest nest;

    /**
     * Half sprite size; offsets and collision boxes are relative to x, y, the wasp's centre.
     */
    int frameHalfW = 6;
    int frameHalfH = 4;

    private int flipCount;
    Map map;
    
    /**
     * Base for the speed cap once attacking, scaled by movementAggro.
     */
    private float targetSpeed = 1.7f;

    public Wasp(Map map, double posXSet, double posYSet, String image, float healthIn, HashMap imagesMapSet, String idNum, int setLayer, int ownerNumber, WaspNest nest) {
        this.map = map;
        this.nest = nest;
        this.ownerNumber = ownerNumber;
        x= posXSet;
        sightX = posXSet;
        y= posYSet;
        sightY = posYSet;
        width = 6;
        height = 6;
        id = idNum;
        layer = setLayer;
        tempTX = targetX = x;
        oX = x;
        tempTY = targetY = y;
        oY = y;
        alwaysDegrade = true;
        // Operator precedence makes this the truncated roll minus startVel, not the roll minus 1
        // times startVel.
        velX = (int) (Dice.random() * 2) - 1 * startVel;
        velY = (int) (Dice.random() * 2) - 1 * startVel;
        if (velX > 0) {
            movingRight = true;
        }
        expOffX = debrisOffX = -frameHalfW + 2;
        expOffY = debrisOffY = -frameHalfH + 1;
        horCollX = 1-frameHalfW;
        horCollY = 1-frameHalfH;
        horCollW = 10;
        horCollH = 8;
        health = healthIn;
        aggressiveness = map.aggressiveness();
        damage = GameMode.badGuyDamage("wasp") * map.damageScale();
        mass = 1.1f;
        verCollX = 1-frameHalfW;
        verCollY = 1-frameHalfH;
        verCollW = 10;
        verCollH = 8;
        // A 10x8 box starting 5 px left of and 3 px above the centre.
        damColl[0] = new Bounds(1-frameHalfW,1-frameHalfH, 10, 8);

        // With aiDo 30 this rolls Dice.roll(3); if that gives 1 to 3, the counter starts at 0, 10
        // or 20, so wasps made together run their AI on different updates.
        aiCount = (Dice.roll(aiDo / 10) - 1) * 10;

        alwaysUpdate = false;

        float scale = UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore / 50.0f;
        damage += damage * scale;
        // Aggressiveness grows by only a quarter of scale: a treasure score of 100 gives scale 2
        // and multiplies it by 1.5.
        aggressiveness += aggressiveness * scale / 4.0f;
        health += health * (scale);

        resistance *= Math.pow(aggressiveness, 4);

        // A roll of 3 or less becomes dropCharge; higher rolls leave it unchanged.
        int chargeRoll = Dice.roll(6);
        if (chargeRoll <= 3) {
            dropCharge = chargeRoll;
        }

        hasRank = true;
        rankDemarcation = 1.175f;

        setRank();

        current = new Animation(this, "wasp", alt + "default", -1, imagesMapSet);

        current.setOffsetX(-frameHalfW);
        current.setOffsetY(-frameHalfH);

    }

    /**
     * Moves the home point and the current steering point together; oX and oY keep a copy.
     */
    public void setTargetLocation(int x, int y) {
        tempTX = targetX = x;
        oX = x;
        tempTY = targetY = y;
        oY = y;

    }

    public void updateMe() {

        Player p = GamePanel.getClosestPlayer(x, y);

        double dx = x - p.getCenterX();
        double dy = y - p.getCenterY();
        int distSq = (int) (dx * dx + dy * dy);

        // too far from the closest player: stop updating
        if (distSq > 170000) {
            alwaysUpdate = false;
            return;
        }

        // With aiDo 30 the block below runs once every 31 updates.
        if (aiCount < aiDo) {
            aiCount++;
        } else {
            aiCount = 0;

            if (target != null && !GamePanel.scriptRunning) {
                // While chasing, it re-paths to the player unless a script is running.
                path = Pathfinding.findPath(Pathfinding.collisionChecker, x, y, p.getCenterX(), p.getCenterY(), 16, true);
            } else {

                // Casts a line of length dist from the wasp at angle angR. If the returned amount
                // reaches the full distance, nothing blocked it and the wasp attacks.
                double angR = Math.atan2(y - p.getCenterY(), x - p.getCenterX());

                double aa = x - p.getCenterX();
                double bb = y - p.getCenterY();
                int dist = (int) Math.sqrt(aa * aa + bb * bb);

                LineCollPoint lp = GamePanel.getCurrentMap().checkBoundForCollisionShootLineFixed(x, y, angR, dist);

                sightX = lp.x;
                sightY = lp.y;

                if (lp.amount >= dist) {
                    attackPlayer(p);
                }
            }
        }

        if (path.size() > 0) {
            double aa = x - path.get(path.size() - 1).x;
            double bb = y - path.get(path.size() - 1).y;
            double distt = (aa * aa + bb * bb);
            // A waypoint within sqrt(280), about 16.7 px, counts as reached and is popped.
            if (distt < 280) {

                path.remove(path.size() - 1);
            }
        }

        if (target == null) {
            // Adds a random offset of roughly plus or minus randomT and shifts up-left by half the
            // body size.
            tempTX = targetX + ((Dice.roll(randomT * 2)) - randomT) - width / 2;
            tempTY = targetY + ((Dice.roll(randomT * 2)) - randomT) - height / 2;
        } else {
            if (path.size() > 0) {
                tempTX = path.get(path.size() - 1).x + ((Dice.roll(randomT * 2)) - randomT) - width / 2;
                tempTY = path.get(path.size() - 1).y + ((Dice.roll(randomT * 2)) - randomT) - height / 2;
            }
        }

        if (target != null && path.isEmpty()) {

            double aa = x - p.getCenterX();
            double bb = y - p.getCenterY();
            double distt = (aa * aa + bb * bb);
            // Within 20 px of the player with no path left, it aims at the player and scales
            // velocity by log1p(dist)/2.8: at dist 5 the factor is 0.64, at dist 20 it is about
            // 1.09.
            if (distt < 400) {
                tempTX = p.getCenterX() + ((Dice.roll(randomT * 2)) - randomT) - width / 2;
                tempTY = p.getCenterY() + ((Dice.roll(randomT * 2)) - randomT) - height / 2;

                double ddx = x - tempTX;
                double ddy = y - tempTY;

                double dist = Math.sqrt(ddx * ddx + ddy * ddy);

                velX = velX * Math.log1p(dist) / 2.8;
                velY = velY * Math.log1p(dist) / 2.8;
            }

        }

        double pX = tempTX - x;
        double pY = tempTY - y;
        double pC = Math.sqrt(pX * pX + pY * pY);

        // Accelerates by rotateSpeed along the unit direction to the steering point; it is skipped
        // at zero distance to avoid dividing by zero.
        if (pC != 0) {
            velX += rotateSpeed * (pX / pC);
            velY += rotateSpeed * (pY / pC);

        }

        Vector2 v = new Vector2(velX, velY);

        if (v.normalizeNoSQ() > maxSpeed) {
            v.set(v.getAngleFixed(), maxSpSQ);
            velX = v.getX();
            velY = v.getY();

        }

        // ICED_RESIS shrinks only the displacement, not the stored velocity.
        if (iced) {
            x += velX * ICED_RESIS;
            y += velY * ICED_RESIS;
        } else {
            x += velX;
            y += velY;
        }
        // External pushes are added after moving, so they take effect on the next update, and are
        // then cleared.
        velX += velX2;
        velY += velY2;
        velX2 = 0;
        velY2 = 0;

        collisions();

        current.update();

        if (flipCount > 0) {
            flipCount--;
        }

        // Facing follows the sign of velX but is re-evaluated only once every 10 updates, since
        // flipCount restarts at 10.
        if (flipCount == 0) {
            if (velX > 0) {
                xFlip = true;
            } else {
                xFlip = false;
            }
            flipCount = 10;
        }

        if (xFlip) {
            frame = FlipAnimHorizontally.flipMe(frame);
        }

    }

    /**
     * Checks four one-pixel-thick edges of the verColl box. While an edge overlaps a solid tile,
     * up to four times, velocity on that axis is forced away from it and the wasp steps by it.
     * Finally, if the whole box still overlaps, velocity is reversed once and the wasp steps up to
     * four times. Post-incrementing count caps each loop at four passes.
     */
    void collisions() {
        int maxCount = 4;

        int count = 0;
        //left

        while (count++ < maxCount && GamePanel.getCurrentMap().checkCollForBadGuy(verCollX + (int) x, verCollY + (int) y, 1, verCollH, false)) {

            velX = Math.abs(velX);
            x += velX;

        }
//right

        count = 0;
        while (count++ < maxCount && GamePanel.getCurrentMap().checkCollForBadGuy(verCollX + (int) x + verCollW - 1, verCollY + (int) y, 1, verCollH, false)) {

            velX = -Math.abs(velX);
            x += velX;
        }
//up

        count = 0;
        while (count++ < maxCount && GamePanel.getCurrentMap().checkCollForBadGuy(verCollX + (int) x, verCollY + (int) y, verCollW, 1, false)) {

            velY = Math.abs(velY);
            y += velY;
        }
//down

        count = 0;
        while (count++ < maxCount && GamePanel.getCurrentMap().checkCollForBadGuy(verCollX + (int) x, verCollY + (int) y + verCollH - 1, verCollW, 1, false)) {

            velY = -Math.abs(velY);
            y += velY;
        }

        count = 0;

        while (count++ < maxCount && GamePanel.getCurrentMap().checkCollForBadGuy(verCollX + (int) x, verCollY + (int) y, verCollW, verCollH, false)) {
            // count is already 1 on the first pass, so the reversal happens once per call.
            if (count == 1) {
                velX = -velX;
                velY = -velY;
            }
            x += velX;
            y += velY;

        }

    }

    void setFollowObject(Player o) {
        if (o == null) {
            // With no player, home becomes the current position, so the wasp hovers where it is.
            targetX = x;
            targetY = y;

        } else {
            // Chasing makes steering stronger and the jitter wider.
            rotateSpeed = grabbedSpeed * movementAggro;

            randomT = grabbedT;
            // Initial velocity aims at a point 20 px above the player's centre and is capped like
            // in updateMe.
            Vector2 v = new Vector2((double) (o.getCenterX() - x), (double) (o.getCenterY() - y - 20));

            if (v.normalizeNoSQ() > maxSpeed) {
                v.set(v.getAngleFixed(), maxSpSQ);
                velX = v.getX();
                velY = v.getY();
            }

        }
        target = o;
    }
    
    @Override
        public void drawMe(Graphics2D g, int xIn, int yIn) {
        try {

            if (frame != null) {
                if (iced) {
                    if (hitTimer > 0) {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, ICE_HIT_TINT_AMOUNT);
                    } else {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, FREEZE_TINT_AMOUNT);
                    }
                } else {
                    if (hitTimer > 0) {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
                    }
                }
                // Drawn unrotated, offset by half the sprite size so x, y is the centre.
                g.drawImage(frame, (int) (x + current.getOffsetX() + xIn), (int) (y + current.getOffsetY() + yIn), null);

                // Debug overlay: a white dot at the grid point, a blue dot at the wasp, the path
                // in blue, a line from the grid point to the next waypoint, and a red line to the
                // sight point.
                if (DebuggerClass.drawAi) {
                    int xM = Pathfinding.convertToGrid(x, 16);
                    int yM = Pathfinding.convertToGrid(y, 16);
                    g.setColor(Color.white);
                    g.fillOval(xM - 4 + xIn, yM - 4 + yIn, 4, 4);
                    g.setColor(Color.blue);
                    g.fillOval((int) (x - 2 + xIn), (int) (y - 2 + yIn), 4, 4);
                    if (!path.isEmpty()) {
                        for (int i = 0; i < path.size() - 1; i++) {
                            g.drawLine(path.get(i).x + xIn, path.get(i).y + yIn, path.get(i + 1).x + xIn, path.get(i + 1).y + yIn);
                        }
                        g.drawLine(xM + xIn, yM + yIn, path.get(path.size() - 1).x + xIn, path.get(path.size() - 1).y + yIn);
                    }
                    g.setColor(Color.red);
                    g.drawLine((int) (x + xIn), (int) (y + yIn), (int) (sightX + xIn), (int) (sightY + yIn));
                }

            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    @Override
    public void dieMe() {
        // Tells the nest to respawn the wasp in this slot.
        nest.setRespawnWasp(ownerNumber);

    }

    public void attackPlayer(Player p) {
        this.setFollowObject(p);
        // Computes a fresh path with the flag false; re-paths in updateMe pass true.
        path = Pathfinding.findPath(Pathfinding.collisionChecker, x, y, p.getCenterX(), p.getCenterY(), 16, false);
        // Raises the cap: with movementAggro 1, maxSpeed becomes 1.7 and the capped length is
        // about 1.30.
        maxSpeed = targetSpeed * movementAggro;
        maxSpSQ = Math.sqrt(maxSpeed);
        // The wasp keeps updating until updateMe finds the nearest player over the distance limit.
        alwaysUpdate = true;

    }

    public double getCenterX() {
        // x, y is already the centre because the sprite and boxes are offset by half their size.
        return x;
    }

    public double getCenterY() {
        return y;
    }
}
