/*
 * Hunter is an enemy that wanders around a home point until it has a clear line of sight to the
 * nearest player, then locks onto that player, raises its speed cap, follows a grid path and fires
 * bursts of pulsar bullets. updateMe runs everything each frame, in order: the attack-delay timer,
 * a distance cutoff, a periodic sight or re-path check, steering toward a jittered point, a speed
 * clamp, burst firing, movement, wall bounces and sprite flipping. attackPlayerTimer is the shared
 * state: -1 means idle, a positive value is a countdown, 0 triggers the lock-on, and -2 means
 * engaged. Waypoints in path are used from the end of the list, and every bullet fired is kept in
 * bulletList so dieMe can expire them.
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

import Objects.Bullet;
import Objects.Player;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.LineCollPoint;
import Utilities.Vector;
import Utilities.Vector2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

public class Hunter extends BadGuy {
    WaspNest parent;
    public double targetX, targetY;
    float startVel = 1.0f;
    Player target;
    double tempTX, tempTY;
    double grabbedSpeed = 0.2;
    double rotateSpeed = 0.2;
    int grabbedT = 6;
    int randomT = 10;
    double maxSpeed = 0.1;
    /**
     * maxSpeed is compared against normalizeNoSQ's result, while the clamped vector is set to this
     * square root, so the two must be updated together, as actuallyAttackPlayer does.
     */
    double maxSpSQ = Math.sqrt(maxSpeed);
    boolean movingRight = false;
    boolean spawnAtTarget = true;
    boolean targetDied = false;
    double oX, oY;
    int width, height;
    int layer;
    ArrayList<PathPoint> path = new ArrayList<>();
    int aiCount = 0;
    int aiDo = 15;
    double sightX, sightY;
    int frameHalfW = 8;
    int frameHalfH = 8;
    private int flipCount;
    Map map;

    private int attackPlayerTimer = -1;
    int moveTowardsMax = 60;
    int moveTowardsMin = -60;
    /**
     * While engaged, this counts 60 down to 1 with the hunter moving and re-pathing, zeroes
     * velocity at 0, keeps counting to -60 without re-pathing, then resets to 60.
     */
    int moveTowards = moveTowardsMax;
    int fireAgainMax = 110;
    /**
     * Cooldown before a burst starts; a burst is fireAmount shots spaced fireCountMax + 1 frames
     * apart, e.g. 3 shots 8 frames apart, then a 110-frame wait at aggressiveness 1.
     */
    float fireAgain = fireAgainMax;
    int fireAmountMax = 3;
    int fireAmount = fireAmountMax;
    int fireCountMax = 7;
    int fireCount = fireCountMax;
    float bulletDamage = 10000;
    int maxDist = 240;
    private ArrayList<Bullet> bulletList = new ArrayList<>();
    float bulletSpeed = 1.2f;
    private float targetSpeed = 1.4f;

    public Hunter(Map map, double posXSet, double posYSet, float healthIn, HashMap imagesMapSet, int setLayer) {
        this.map = map;
        this.damage = GameMode.badGuyDamage("hunter") * map.damageScale();
        this.aggressiveness = map.aggressiveness();
        rankDemarcation = 1.175f;
        hasRank = true;
        alwaysDegrade = true;
        x = posXSet;
        sightX = x;
        y = posYSet;
        sightY = y;
        width = 6;
        height = 6;
        this.layer = setLayer;
        // The home point and the jittered steering target are taken before the shift below, which
        // moves x and y to the sprite centre; the collision and draw offsets of -frameHalfW and
        // -frameHalfH undo that shift.
        double x = this.x;
        targetX = x;
        this.tempTX = x;
        this.oX = x;
        double y = this.y;
        targetY = y;
        this.tempTY = y;
        this.oY = y;
        velX = (Dice.random() * 2.0f - 1) * startVel;
        velY = (Dice.random() * 2.0f - 1) * startVel;

        if (velX > 0) {
            movingRight = true;
        }
        this.x += frameHalfW;
        this.y += frameHalfH;

        this.mass = 1.5f;
        this.colOffX = -frameHalfW;
        this.colOffY = -frameHalfH;
        this.expOffX = this.debrisOffX = -frameHalfW + 2;
        this.expOffY = this.debrisOffY = -frameHalfH + 1;

        this.health = healthIn;
        horCollX = 1 - frameHalfW;
        horCollY = -frameHalfH;
        horCollW = 12;
        horCollH = 8;
        verCollX = 1 - frameHalfW;
        verCollY = -frameHalfH + 1;
        verCollW = 12;
        verCollH = 14;
        damColl[0] = new Bounds(1 - frameHalfW, -frameHalfH, 12, 15);
        // The random start gives each instance a different frame for its periodic sight check.
        aiCount = Dice.roll(aiDo) - 1;
        this.alwaysUpdate = false;

        createCollectable();
        cleanUpBullet();

        // Treasure score scales the stats, e.g. a score of 100 gives scale 2, which triples damage
        // and health.
        float scale = UniverseCreator.mazes.get(map.levelNumber)[this.getModuleX()][this.getModuleY()].treasureScore / 50.0f;
        this.damage += this.damage * scale;
        // Fire timing is divided by the unscaled aggressiveness, e.g. 2 gives fireCountMax 3 and
        // fireAgainMax 55, with a first burst after 13 frames; aggressiveness is raised only
        // afterwards, so resistance and maxDist use the raised value.
        fireCountMax /= aggressiveness;
        fireCount = fireCountMax;
        fireAgainMax /= aggressiveness;
        fireAgain = fireAgainMax / 4;
        aggressiveness += aggressiveness * scale / 4.0f;
        this.health += this.health * scale;
        resistance *= Math.pow(aggressiveness, 4.0);
        bulletDamage = damage;
        // Bullet range grows with the square of aggressiveness, e.g. 1.5 gives 540.
        maxDist = (int) (maxDist * aggressiveness * aggressiveness);
        bulletSpeed *= this.movementAggro;

        setRank();
        current = new Animation(this, "hunter", alt + "default", 7, imagesMapSet);
        current.setOffsetX(-frameHalfW);
        current.setOffsetY(-frameHalfH);
    }

    /**
     * Resets both the home point and the current jittered target, so patrol moves to the new spot
     * on the next frame.
     */
    public void setTargetLocation(int x, int y) {
        targetX = x;
        tempTX = x;
        oX = x;
        targetY = y;
        tempTY = y;
        oY = y;
    }

    @Override
    public void updateMe() {
        Player p = GamePanel.getClosestPlayer(x, y);
        // Muzzle offset depends on which way the sprite faced last frame.
        int offset = -12;
        if (xFlip) {
            offset = 4;
        }

        if (attackPlayerTimer > 0) {
            attackPlayerTimer--;
        } else if (attackPlayerTimer == 0) {
            actuallyAttackPlayer(p);
        }
        // Dropping the target here also returns the timer to -1, which re-enables the sight check
        // below.
        if (target == null || target.isDead() || GamePanel.scriptRunning) {
            target = null;
            attackPlayerTimer = -1;
        }
        double aaa = x - p.getCenterX();
        double bbb = y - p.getCenterY();
        // Squared distance; beyond about 412 pixels the hunter stops updating and no longer forces
        // updates while off screen.
        int disttt = (int) ((aaa * aaa) + (bbb * bbb));
        if (disttt > 170000) {
            alwaysUpdate = false;
            return;
        }
        if (aiCount < aiDo) {
            aiCount++;
        } else {
            aiCount = 0;
            if (attackPlayerTimer == -1) {
                // The sight ray is cast along the angle from the player toward the hunter with
                // length equal to their distance; an unblocked ray (amount at least dist) starts
                // the 4-frame attack delay.
                double angR = Math.atan2(y - p.getCenterY(), x - p.getCenterX());
                double aa = x - p.getCenterX();
                double bb = y - p.getCenterY();
                int dist = (int) Math.sqrt((aa * aa) + (bb * bb));
                LineCollPoint lp = GamePanel.getCurrentMap().checkBoundForCollisionShootLineFixed(x, y, angR, dist);
                sightX = lp.x;
                sightY = lp.y;
                if (lp.amount >= dist) {
                    target = p;
                    attackPlayer();
                }
            } else if (target != null && moveTowards > 0) {
                path = Pathfinding.findPath(Pathfinding.collisionChecker, x, y, p.getCenterX(), p.getCenterY(), 16, true);
            }
        }

        if (path.size() > 0) {
            double aa = x - path.get(path.size() - 1).x;
            double bb = y - path.get(path.size() - 1).y;
            double distt = (aa * aa) + (bb * bb);
            // A waypoint within about 16.7 pixels (280 squared) counts as reached and is removed,
            // so the next one at the end of the list becomes the goal.
            if (distt < 280) {
                path.remove(path.size() - 1);
            }
        }

        if (target == null) {
            // Patrol aims at a random point around home; width / 2 is integer 3, which shifts the
            // point to the box centre.
            tempTX = targetX + (Dice.roll(randomT * 2) - randomT) - width / 2;
            tempTY = targetY + (Dice.roll(randomT * 2) - randomT) - height / 2;
        } else if (path.size() > 0) {
            tempTX = (path.get(path.size() - 1).x) + (Dice.roll(randomT * 2) - randomT) - width / 2;
            tempTY = (path.get(path.size() - 1).y) + (Dice.roll(randomT * 2) - randomT) - height / 2;
        }

        // With no waypoints left and the player within 20 pixels, the hunter aims at the player
        // and damps velocity by log1p(dist) / 2.8, e.g. dist 10 gives about 0.86, so it slows as
        // it closes in.
        if (target != null && path.isEmpty()) {
            double aa = x - p.getCenterX();
            double bb = y - p.getCenterY();
            double distt = (aa * aa) + (bb * bb);
            if (distt < 400) {
                tempTX = (p.getCenterX()) + (Dice.roll(randomT * 2) - randomT) - width / 2;
                tempTY = (p.getCenterY()) + (Dice.roll(randomT * 2) - randomT) - height / 2;
                double a = x - tempTX;
                double b = y - tempTY;
                double dist = Math.sqrt((a * a) + (b * b));
                velX = (velX * Math.log1p(dist) / 2.8);
                velY = (velY * Math.log1p(dist) / 2.8);
            }
        }
        double pX = tempTX - this.x;
        double pY = tempTY - this.y;
        double pC = Math.sqrt((pX * pX) + (pY * pY));

        // A zero distance is skipped to avoid dividing by zero; otherwise a fixed steering push of
        // rotateSpeed is added toward the goal.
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

        if (target != null) {
            if (moveTowards > 0) {
                moveTowards--;
            } else if (moveTowards == 0) {
                velX = 0;
                velY = 0;
                moveTowards--;
            } else if (moveTowards > moveTowardsMin) {
                moveTowards--;
            } else {
                moveTowards = moveTowardsMax;
            }
            // The cooldown ticks only between bursts; when iced it drains by ICED_RESIS per frame
            // instead of 1.
            if (fireAgain > 0 && fireAmount > 0) {                
                if (iced) {
                    fireAgain -= ICED_RESIS;
                } else {
                    fireAgain -= 1.0f;
                }
            } else {
                if (fireCount > 0) {
                    fireCount--;
                } else {
                    fireCount = fireCountMax;
                    fireAmount--;
                    // The horizontal term is mirrored and then subtracted from 180, which gives
                    // the muzzle-to-player angle in degrees, e.g. a player level and to the right
                    // yields 0.
                    double targetAngle = Math.atan2(p.getCenterY() - y, x + offset - p.getCenterX());
                    Vector v2 = new Vector();
                    v2.set(180.0 - Math.toDegrees(targetAngle), bulletSpeed);
                    Bullet b = GamePanel.getCurrentMap().addBullet(true, (int)x + offset, (int)y, v2, this.getBulletMask(), 1.0f, Bullet.BulletType.pulsar, maxDist);
                    // Expired bullets are pruned before the new one is added, so the list holds
                    // only live shots.
                    cleanUpBullet();
                    bulletList.add(b);
                    // Stopping the previous shot sound first keeps rapid bursts from stacking
                    // copies.
                    GamePanel.stopSound("huntershot");
                    int[] sound = GamePanel.playSound("huntershot", (int) x + offset, (int) y - 5);
                    GamePanel.joal.setPitch(sound, (float) (1.0 + (Dice.random() * 0.3 - 0.01f)));
                }
                if (fireAmount == 0) {
                    fireAgain = fireAgainMax;
                    fireAmount = fireAmountMax;
                }
            }
        }
        if (iced) {
            x += (velX * ICED_RESIS);
            y += (velY * ICED_RESIS);
        } else {
            x += velX;
            y += velY;
        }

        // External impulses in velX2 and velY2 apply from the next frame, since position has
        // already moved this frame.
        velX += velX2;
        velY += velY2;
        velX2 = 0;
        velY2 = 0;
        collisions();

        current.update();

        // A shot frame clears the flip delay so the sprite can face its aim at once.
        if (fireCount == 0) {
            flipCount = 0;
        }
        if (flipCount > 0) {
            flipCount--;
        }
        if (flipCount == 0) {
            // A rightward velocity sets xFlip, and the frame is mirrored below, so the sprite art
            // faces left by default.
            if (velX > 0) {
                xFlip = true;
            } else {
                xFlip = false;
            }
            if (target == null) {
                // If patrolling, flip more slowly.
                flipCount = 20;
            } else {
                // If chasing, turn very quickly.
                flipCount = 8;
            }
        }

        if (xFlip) {
            frame = FlipAnimHorizontally.flipMe(frame);
        }
    }

    /**
     * Probes a one-pixel strip on each edge of the vertical collision box, then the whole box;
     * each hit reverses the matching velocity and steps the hunter, at most four times per probe,
     * which bounds the work when stuck inside terrain.
     */
    void collisions() {
        int maxCount = 4;
        int count = 0;
        while (count++ < maxCount && GamePanel.getCurrentMap().checkCollForBadGuy(verCollX + (int) x, verCollY + (int) y, 1, verCollH, false)) { // left
            velX = -velX;
            x += velX;
        }
        count = 0;
        while (count++ < maxCount && GamePanel.getCurrentMap().checkCollForBadGuy((verCollX + (int) x) + verCollW - 1, verCollY + (int) y, 1, verCollH, false)) { // right
            velX = -velX;
            x += velX;
        }
        count = 0;
        while (count++ < maxCount && GamePanel.getCurrentMap().checkCollForBadGuy(verCollX + (int) x, verCollY + (int) y, verCollW, 1, false)) { // top
            velY = -velY;
            y += velY;
        }
        count = 0;
        while (count++ < maxCount && GamePanel.getCurrentMap().checkCollForBadGuy(verCollX + (int) x, (verCollY + (int) y) + verCollH - 1, verCollW, 1, false)) { // bottom
            velY = -velY;
            y += velY;
        }

        count = 0;
        while (count++ < maxCount && GamePanel.getCurrentMap().checkCollForBadGuy(verCollX + (int) x, verCollY + (int) y, verCollW, verCollH, false)) { // inside
            velX = -velX;
            velY = -velY;
            x += velX;
            y += velY;
        }
    }

    /**
     * A null player turns the current position into home; otherwise steering strengthens, jitter
     * narrows, and velocity is pointed 20 pixels above the player, but only when the current speed
     * exceeds the patrol cap, since actuallyAttackPlayer raises maxSpeed after this call.
     */
    void setFollowObject(Player o) {
        if (o == null) {
            targetX = x;
            targetY = y;
        } else {
            rotateSpeed = grabbedSpeed * this.movementAggro;
            randomT = grabbedT;
            Vector2 v = new Vector2((o.getCenterX() - x), (o.getCenterY() - y) - 20);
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
                    // hitTimer is decremented here, so a hit flash lasts a set number of draw
                    // calls, not updates.
                    if (hitTimer > 0) {                        
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, ICE_HIT_TINT_AMOUNT);
                        hitTimer--;
                    } else {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, FREEZE_TINT_AMOUNT);
                    }
                } else if (hitTimer > 0) {
                    frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
                    hitTimer--;
                }

                g.drawImage(frame, (int) (x + current.getOffsetX() + xIn), (int) (y + current.getOffsetY() + yIn), null);
                if (DebuggerClass.drawAi) {
                    // Debug view: a white dot at the grid-snapped position, a blue dot at the
                    // centre, the path as lines, and the last sight ray in red.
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
        for (Bullet b : bulletList) {
            b.setKillTime(30);
        }
        bulletList.clear();
    }

    private void cleanUpBullet() {
        // Removal is done in a second pass because removing while iterating bulletList would throw
        // ConcurrentModificationException.
        ArrayList<Bullet> toRemove = new ArrayList<>();
        for (Bullet b : bulletList) {
            if (!b.isActive()) {
                toRemove.add(b);
            }
        }
        for (Bullet b : toRemove) {
            bulletList.remove(b);
        }
        toRemove.clear(); 
    }

    public void attackPlayer() {        
        // Starts the countdown; updateMe calls actuallyAttackPlayer four frames later.
        attackPlayerTimer = 4;
    }

    public void actuallyAttackPlayer(Player p) {
        if (p == null || p.isDead()) {
            return;
        }
        // -2 marks the hunter as engaged, so updateMe neither counts down nor rechecks sight.
        attackPlayerTimer = -2;
        setFollowObject(p);
        this.path = Pathfinding.findPath(Pathfinding.collisionChecker, x, y, p.getCenterX(), p.getCenterY(), 16, false);
        this.maxSpeed = this.targetSpeed * this.movementAggro;
        // The engaged cap is targetSpeed times movementAggro, e.g. 1.4 at a multiplier of 1, far
        // above the patrol cap of 0.1.
        this.maxSpSQ = Math.sqrt(this.maxSpeed);
        alwaysUpdate = true;
    }

    @Override
    public void hitMe(Player p) {
        // Being hit skips the sight check and the delay and engages the hitting player at once; a
        // null or dead player is ignored.
        actuallyAttackPlayer(p);
    }

    @Override
    public double getCenterX() {
        // The constructor shifted x and y by half a frame, so the position is already the centre.
        return x;
    }

    @Override
    public double getCenterY() {
        return y;
    }
}
