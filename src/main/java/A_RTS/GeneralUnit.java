/*
 * Represents one team unit in a side-scrolling real-time strategy battle. The constructor reads
 * every per-type setting from INI keys prefixed with the unit type and uses them to build weapons,
 * shared sounds, animations, collision boxes, physics and a state machine. Each tick, updateMe
 * updates the weapons and then calls fightEnemies, which scans friendlies and enemies through the
 * team, picks a target and switches the FSM between combat, attack and wait. After that it
 * advances the FSM, physics and animations and faces the unit along its velocity. Drawing renders
 * the current frame with hit tints and optional debug boxes. Fire and die sounds live in a static
 * map keyed by type_bullet and type_die, so all units of one type share them.
 */
package A_RTS;

import AI.FSM;
import AI.FSMStateFactory;
import AI.FSMStateFactory.FS_ENUM;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.BadGuyCollPhys;

import DataStructures.INIData;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;

import Game.DebuggerClass;

import Maps.Map;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.PointInt;
import Utilities.Vector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;

public class GeneralUnit extends BadGuy {

    //some settings pulled from INI, basically things a flimsy unit needs to be able to do

    Animation move, wait, die, fire;
    public Rectangle tempRect;
    public Objects.Player target;
    public BadGuyCollPhys phys;
    /**
     * tillStart is set to a random tick count by waitTime and setGoSpawn.
     */
    public int tillStop = 0, tillStart = 0;
    public String type = "";
    public Team team;
    /**
     * Read from shuffles_before_go_spawn; zero sends the unit straight to its spawn point, and
     * fightEnemies only falls back to waiting once this is zero; attack resets it to zero.
     */
    public int shufflesBeforeWait;
    public int centerX, centerY;
    /**
     * Both lists are rebuilt on every fightEnemies call; enemiesInRange holds buildings instead of
     * units when no enemy unit qualifies.
     */
    public ArrayList<GeneralUnitDistancePackage> enemiesInRange, friendliesInRange;
    public boolean wasAttacking, wasDefending;
    public int sight = 0;
    /**
     * Keyed by bullet type name, so a repeated name replaces the earlier weapon.
     */
    public HashMap<String, Weapon> armsListing = new HashMap<>();
    int lookAngle;
    float attackAngle;
    int eyeSightX, eyeSightY;
    int bulletDistanceFromGun = 1;
    /**
     * First entry of enemiesInRange that passes the weapon checks, in list order; null when
     * nothing qualifies.
     */
    public GeneralUnit closestEnemyInRange;
    /**
     * setLookAngle sets lookAngleAdj to 0 or 180, and the angle check then adds 90 to it.
     */
    public int lookAngleAdj, alertRange;
    public boolean alerted;
    /**
     * alertTimeCurrent counts down once per tick in updateMe; while it is above zero, fightEnemies
     * scans with alertRange instead of sight.
     */
    public int alertTime, alertTimeCurrent, alertDist;
    public boolean enemyLeft, alert;
    public String classification;
    public boolean isBuilding = false; //this is not the right way to check (for now)
    boolean bgUnit = false;
    public int unitWidth;
    int unitStopDisplacement; //randomly displace stopping point that unit backs up on to the contact point
    /**
     * Added to the random roll in waitTime; the constructor overwrites it from INI with a default
     * of 0, so 15 holds only for the no-argument constructor.
     */
    private int waitBase = 15;
    boolean canCaptureBuilding = true;

    //sounds for unit bullets and dying
    public static HashMap<String, UnitSoundPackage> GENERAL_UNIT_SOUNDS = new HashMap<>();
    /**
     * Filled on the first death from GENERAL_UNIT_SOUNDS under type_die.
     */
    public UnitSoundPackage dieSound;
    /**
     * Horizontal draw offset used by drawMe when the sprite is flipped, in place of the negated
     * animation offset.
     */
    private int animRightAlignment = 0;

    public GeneralUnit() {
    }

    /**
     * type must be assigned first because every getINI* call prefixes its key with it.
     */
    public GeneralUnit(String type, int xIn, int yIn, HashMap imagesMap, Map map, Team team) {
        alwaysUpdate = true;
        this.type = type;
        this.team = team;
        x = xIn;
        y = yIn;
        allowCombat = getINIInt("is_building", 0) == 1;
        // The getINI* helpers trim keys, so trailing spaces such as "center_x " look up the same
        // key as "center_x".
        centerX = getINIInt("center_x ", 0);
        centerY = getINIInt("center_y ", 0);
        eyeSightX = getINIInt("eye_sight_x ", 0);
        eyeSightY = getINIInt("eye_sight_y ", 0);
        health = getINIInt("health ", 1);
        unitWidth = getINIInt("unit_width  ", 1);
        //turn center into offset.
        x -= centerX;
        // From here on x and y hold the top-left corner; getINICenterX and getINICenterY add the
        // center back.
        y -= centerY;
        //modify x for random displace
        int xDisplace = getINIInt("random_purchase_displacement ", 0);
        // Shifts x by roll - 1 - d for a displacement d; with d = 5, a roll of 1 gives -5 and a
        // roll of 10 gives +4.
        x += Dice.roll(xDisplace * 2) - 1 - xDisplace;
        sight = getINIInt("sight ", 100);
        alertRange = getINIInt("alert_range", 100);
        alertTime = getINIInt("alert_time", 100);
        alertDist = getINIInt("ring_the_alarm", 100);
        classification = getINIString("classification ", "infantry");

        // Reads bullet_type_N keys until a lookup comes back empty, building one Weapon per bullet
        // name.
        int i = 1;
        String bullet = getINIString("bullet_type_" + i, "");
        while (!bullet.equals("")) {
            int firePointX = getINIInt(bullet + "_fire_point_x", 0);
            int firePointY = getINIInt(bullet + "_fire_point_y", 0);
            PointInt firePoint = new PointInt(firePointX, firePointY);
            Weapon weapon = new Weapon();
            weapon.type = bullet;
            weapon.firePoint = firePoint;
            weapon.fireRate = getINIInt(bullet + "_fire_rate", 10);
            weapon.sightAngle = getINIInt(bullet + "_sight_angle ", 5);
            weapon.bulletsPerClip = getINIInt(bullet + "_munitions_per_clip ", 3);
            weapon.reloadRate = getINIInt(bullet + "_reload_rate ", 100);
            // Looked up under the bullet name rather than the unit-prefixed keys, so every unit
            // firing this bullet shares the speed.
            weapon.bulletSpeed = INIData.getINIFloat(bullet, "speed", 1);
            // Falls back to the unit's sight when the weapon has no range of its own.
            weapon.range = getINIInt(bullet + "_range", sight);
            weapon.bulletDamage = new BulletDamagePackage();
            int classification_N = 1;
            // Walks the game-wide unit_classification_N list and stores a damage per
            // classification, defaulting to 1; for example, classifications infantry and tank give
            // two map entries.
            String classif = INIData.getINIString("game", "unit_classification_" + classification_N, "");
            while (!classif.equals("")) {
                classification_N++;
                weapon.bulletDamage.damages.put(classif, INIData.getINIFloat(bullet, "damage_" + classif, 1));
                classif = INIData.getINIString("game", "unit_classification_" + classification_N, "");
            }

            weapon.bulletDistance = getINIInt(bullet + "_bullet_distance", weapon.range);
            // Adds a random 0 to speed*5, truncated, so a bullet speed of 2 adds 0 to 9 to the
            // travel distance.
            weapon.bulletDistance += (int) (Math.random() * weapon.bulletSpeed * 5);
            weapon.bulletCenterX = INIData.getINIInt(bullet, "center_x", 1);
            weapon.bulletCenterY = INIData.getINIInt(bullet, "center_y", 1);
            weapon.missAngle = getINIInt(bullet + "_miss_angle", 0);

            UnitSoundPackage fireSound = new UnitSoundPackage();
            fireSound.sound = getINIString(bullet + "_fire_sound", "");
            fireSound.soundGroup = getINIString(bullet + "_fire_sound_group", "");
            fireSound.soundVolume = getINIFloat(bullet + "_fire_sound_volume", 1);
            fireSound.soundChance = getINIInt(bullet + "_fire_sound_chance", 100);
            fireSound.forceSound = getINIInt(bullet + "_fire_sound_force_play", 1) == 1;
            fireSound.mustFinish = getINIInt(bullet + "_fire_must_finish", 0) == 1;
            fireSound.foreGroundSound = getINIInt(bullet + "_fire_sound_foregound", 0) == 1;
            // Stored in the static map, so the last unit of this type to be constructed sets the
            // sound every unit of the type plays.
            GENERAL_UNIT_SOUNDS.put(type +"_"+ bullet, fireSound);

            weapon.init(this);
            armsListing.put(bullet, weapon);
            bullet = getINIString("bullet_type_" + i, "");
            i++;
        }

        UnitSoundPackage dieSound = new UnitSoundPackage();
        dieSound.sound = getINIString("die_sound", "");
        dieSound.soundGroup = getINIString("die_sound_group", "");
        dieSound.soundVolume = getINIFloat("die_sound_volume", 1);
        dieSound.soundChance = getINIInt("die_sound_chance", 100);
        dieSound.forceSound = getINIInt("die_sound_force_play", 1) == 1;
        dieSound.mustFinish = getINIInt("die_must_finish", 0) == 1;
        dieSound.foreGroundSound = getINIInt("die_sound_foregound", 0) == 1;
        GENERAL_UNIT_SOUNDS.put(type +"_die", dieSound);

        // Animation names are type_wait, type_move and so on; each offset is the animation center
        // minus the unit center, e.g. a move center of 12 with center_x 10 gives an offset of 2.
        wait = new Animation(this, "generalunit", type + "_" + "wait", getINIInt("wait_anim_speed ", -1), imagesMap);
        move = new Animation(this, "generalunit", type + "_" + "move", getINIInt("move_anim_speed ", -1), imagesMap);
        move.setOffsetX(getINIInt("move_anim_center_x", centerX) - centerX);
        move.setOffsetY(getINIInt("move_anim_center_y", centerY) - centerY);
        fire = new Animation(this, "generalunit", type + "_" + "fire", getINIInt("fire_anim_speed ", -1), imagesMap);
        fire.setOffsetX(getINIInt("fire_anim_center_x", centerX) - centerX);
        fire.setOffsetY(getINIInt("fire_anim_center_y", centerY) - centerY);
        // Fire and die do not loop, so updateAnimations can detect isFinished and leave them.
        fire.setLoopable(false);
        die = new Animation(this, "generalunit", type + "_" + "die", getINIInt("die_anim_speed ", -1), imagesMap);
        die.setOffsetX(getINIInt("die_anim_center_x", centerX) - centerX);
        die.setOffsetY(getINIInt("die_anim_center_y", centerY) - centerY);
        die.setLoopable(false);
        animRightAlignment = getINIInt("anim_right_alignment", centerY);

        allowCombat = getINIInt("allow_combat", 1) == 1;
        canCaptureBuilding = getINIInt("can_capture_building", 1) == 1;
        bgUnit = getINIInt("background_unit", 0) == 1;
        
        current = wait;
        alwaysDegrade = true;

        horCollX = getINIInt("collision_horizontal_x", 0);
        horCollY = getINIInt("collision_horizontal_y", 2);
        horCollW = getINIInt("collision_horizontal_w", 15);
        horCollH = getINIInt("collision_horizontal_h", 11);
        verCollX = getINIInt("collision_vertical_x  ", 2);
        verCollY = getINIInt("collision_vertical_y  ", 0);
        verCollW = getINIInt("collision_vertical_w", 11);
        verCollH = getINIInt("collision_vertical_h  ", 17);
        mass = 2;
        damColl[0] = new Bounds(verCollX, verCollY, verCollW, verCollH); //override complexized default

        //get damage collision stuff here
        int damCollX = 1, damCollY = 1, damCollW = 1, damCollH = 1;
        int idam = 1;
        //get amount of collisions between first 0 and end 0
        String coll = getINIString("damage_collision_x_" + idam, "");
        // Counts consecutive damage_collision_x_N keys; with three entries the loop reads x_1,
        // x_2, x_3 and the empty x_4, ending with idam = 5.
        while (!coll.equals("")) {
            coll = getINIString("damage_collision_x_" + idam, "");
            idam++;
        }
        if (idam > 1) { //if idam 1 then there's no fixed collision, just default one already created
            // Sized idam - 2, so three entries give three Bounds filled for j = 1 to 3; with no
            // entries idam stays 1 and the vertical box set above remains.
            damColl = new Bounds[idam-2];

            for (int j = 1; j < idam - 1; j++) {
                damCollX = getINIInt("damage_collision_x_" + j, 0);
                damCollY = getINIInt("damage_collision_y_" + j, 0);
                damCollW = getINIInt("damage_collision_w_" + j, 0);
                damCollH = getINIInt("damage_collision_h_" + j, 0);
                damColl[j-1] = new Bounds(damCollX, damCollY, damCollW, damCollH);
            }
        }

        phys = new BadGuyCollPhys(this);
        phys.setMaxFallSpeed(4);
        phys.setEasyControl(true);
        phys.setChangeDirOnEdge();
        unitStopDisplacement = getINIInt("random_stop_displacement", 0);
        waitBase = getINIInt("attack_movement_pause_time_base", 0);

        expOffY = 4;
        // The FSM must exist before setGoSpawn or unitWait, since both query or set its state.
        fsm = new FSM(this);

        //initial state: go to spawn point, or wait (shuffling) first
        shufflesBeforeWait = getINIInt("shuffles_before_go_spawn", 0);
        if (shufflesBeforeWait == 0) {
            setGoSpawn();
        } else {
            unitWait();
        }
        stopOnFire = getINIInt("stop_on_fire", 0) == 1;

        if (!(this instanceof GeneralBuilding)) {//so the flags don't face the other way. means only moving stuff faces other way
            if (team.facingRight) {
                xFlip = true;
            }
        }
        hasRank = true;
        setRank();

    }

    //if already in combat, keep fighting and resume attacking afterwards; otherwise switch to attack
    @Override
    public void attack(boolean force) {
        // fightEnemies calls attack(true) once no target is left and wasAttacking is set, which
        // forces the switch back to UNIT_ATTACK.
        if (!force && fsm.getCurrentEnum() == FS_ENUM.UNIT_COMBAT) {
            phys.stop();
            shufflesBeforeWait = 0;
            wasAttacking = true;
            previousState = FS_ENUM.UNIT_ATTACK;
        } else {//so wasAttacking gets flagged whether they're attacking various units or go and attack one thing
            setFSMState(FS_ENUM.UNIT_ATTACK);
            phys.stop();
            wasAttacking = true;
            shufflesBeforeWait = 0;
        }
    }

    @Override
    public void updateMe() {
        // After a win or loss only the animation and facing keep updating; weapons, targeting, FSM
        // and physics stop.
        if (!team.win && !team.lose) {
            for (Weapon weapon : armsListing.values()) {
                weapon.update();
            }
            // Target selection runs before fsm.update, so the FSM acts on this tick's choice.
            fightEnemies();
            fsm.update();

            if (alertTimeCurrent > 0) {
                alertTimeCurrent--;
            }
            phys.update();
            updateAnimations();
        }
        current.update();
        // A velocity of zero leaves the facing that fightEnemies chose toward the target.
        if (velX > 0) {
            xFlip = true;
        } else if (velX < 0) {
            xFlip = false;
        }
        // Mirrors the frame after current.update(), whenever the unit faces right.
        if (frame != null && xFlip) {
            frame = FlipAnimHorizontally.flipMe(frame);
        }
    }

    @Override
    public void purchased() {
    }

    @Override
    public void drawMe(Graphics2D g, int xIn, int yIn) {
        try {
            if (frame != null) {
                // Unflipped sprites shift by the negated animation offset; flipped sprites use
                // animRightAlignment instead.
                double flip = -current.getOffsetX();
                if (xFlip) {
                    flip = animRightAlignment;
                }
                // A freshly bought unit is tinted white while hitTimer runs, then drops the
                // justBought flag; afterwards hits tint red.
                if (justBought) {
                    if (hitTimer > 0) {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.white, ICE_HIT_TINT_AMOUNT);
                    } else {
                        justBought = false;
                    }
                } else if (hitTimer > 0) {
                    frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
                }
                g.drawImage(frame, (int) (x + flip + xIn), (int) (y - current.getOffsetY() + yIn), null);

                if (DebuggerClass.drawBadGuyObstacles) {
                    g.setColor(Color.green);

                    for (Bounds b : damColl) {
                        // Debug boxes are drawn relative to x and y, without the animation offset.
                        g.drawRect((int) x + xIn + b.offX, (int) y + yIn + b.offY, b.width, b.height);	//DEBUGGER
                    }
                }
            }
        } catch (Exception ex) {
            // Any drawing error is printed and the frame is skipped for this call.
            System.out.println(ex + "@object.draw");
        }
    }

    @Override
    public void drawMeDark(Graphics2D g, Area d, int xIn, int yIn) {
        try {
            if (frame != null) {
                // The frame's box at the unit position is tested against the visible area d, and
                // the unit is drawn only if they overlap.
                tempRect = new Rectangle((int) x, (int) y, frame.getWidth(), frame.getHeight());
                if (d.intersects(tempRect)) {
                    if (hitTimer > 0) {
                        frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
                        // hitTimer is decremented here, once per drawn frame.
                        hitTimer--;
                    }
                    g.drawImage(frame, (int) x + xIn, (int) y + yIn, null);
                    if (DebuggerClass.drawBadGuyObstacles) {
                        g.setColor(Color.green);
                        for (Bounds b : damColl) {
                            g.drawRect((int) x + xIn + b.offX, (int) y + yIn + b.offY, b.width, b.height);	//DEBUGGER
                        }
                    }
                }
                tempRect = null;
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    @Override
    public void setIsBlocked() {

    }

    public void waitTime(int i) {
        // For example, waitBase 20 plus Dice.roll(10) gives the delay stored in tillStart.
        tillStart = waitBase + Dice.roll(i);
    }

    public void updateAnimations() {
        // A finished die animation marks the unit inactive and dead; a finished fire animation
        // returns to wait.
        if (current == die) {
            if (current.isFinished()) {
                active = false;
                dead = true;
            }
        } else if (current == fire) {
            if (current.isFinished()) {
                current = wait;
            }
        }

        // A fire or die animation is never cut short by movement; any other animation follows velX.
        if (current != fire && current != die) {
            // Any horizontal velocity plays move; standing still plays wait.
            if (velX > 0 || velX < 0) {
                current = move;
            } else {
                current = wait;
            }
        }
    }

    public String getINIString(String key, String defaultValue) {
        // For type rifle, the key "center_x " becomes "rifle_center_x"; an empty value counts as
        // missing and returns the default.
        key = type + "_" + key.trim();
        String value = INIData.getValue(key);
        if (value.equals("")) {
            if (INIData.debug) {
                System.out.println("CANNOT FIND STRING VALUE: " + key);
            }
            return defaultValue;
        } else {
            return value;
        }
    }

    public int getINIInt(String key, int defaultValue) {
        key = type + "_" + key.trim();
        String value = INIData.getValue(key);

        if (value.equals("")) {
            if (INIData.debug) {
                System.out.println("CANNOT FIND INT VALUE: " + key);
            }
            return defaultValue;
        } else {
            // Values that are not integers, such as "3.5", also fall back to the default.
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                if (INIData.debug) {
                    System.out.println("CANNOT FIND INT VALUE (OR NOT INT): " + key);
                }
                return defaultValue;
            }
        }
    }

    public float getINIFloat(String key, float defaultValue) {
        key = type + "_" + key.trim();
        String value = INIData.getValue(key);
        if (value.equals("")) {
            if (INIData.debug) {
                System.out.println("CANNOT FIND FLOAT VALUE: " + key);
            }
            return defaultValue;
        } else {
            try {
                // Parsed as a double, then narrowed to float.
                return (float) Double.parseDouble(value);
            } catch (Exception e) {
                if (INIData.debug) {
                    System.out.println("CANNOT FIND FLOAT VALUE (OR NOT DOUBLE): " + key);
                }
                return defaultValue;
            }
        }
    }

    public void unitWait() {
        // Returns early when already waiting, so the calls fightEnemies makes on every tick do not
        // reset the wait state.
        if (fsm.getCurrentEnum() == FS_ENUM.UNIT_SHUFFLE_ON_WAIT || fsm.getCurrentEnum() == FS_ENUM.UNIT_WAIT) {
            return;
        }
        // Only the plain wait state stops physics; shuffling keeps the unit moving.
        if (getINIInt("shuffle_on_wait", 0) == 1) {
            setFSMState(FS_ENUM.UNIT_SHUFFLE_ON_WAIT);
        } else {
            setFSMState(FS_ENUM.UNIT_WAIT);
            phys.stop();
        }
    }

    void setGoSpawn() {
        // Also seeds tillStart from random_wait_after_purchase minus one.
        setFSMState(FS_ENUM.UNIT_GO_SPAWN_POINT);
        //set tillstart now!
        tillStart = Dice.roll(getINIInt("random_wait_after_purchase", 0) - 1);
    }

    public void setFSMState(FS_ENUM state) {
        // The factory creates a new state object on every call.
        fsm.setState(FSMStateFactory.create(state), type, state, this);
    }

    @Override
    public void takeHitMe() {
        // alert() starts the unit's own alert timer, and the flag makes the next fightEnemies pass
        // alert() to friendlies in range.
        alert();
        alert = true;
    }

    public void alert() {
        alertTimeCurrent = alertTime;
    }

    public void fightEnemies() {
        //determines if unit should fight. if so, then it 
        //sets fsm state to COMBAT

        int currentRange = sight;
        // While alerted, the wider alertRange replaces sight for both friend and enemy scans.
        if (alertTimeCurrent > 0) {
            currentRange = alertRange;
        }

        friendliesInRange = team.getUnitsInRange(getINICenterX(), getINICenterY(), currentRange);
        // Friendlies receive only alert(), not the flag, so an alarm spreads one hop per hit.
        if (alert) {
            for (GeneralUnitDistancePackage d : friendliesInRange) {
                d.unit.alert();
            }
            alert = false;
        }
        enemiesInRange = team.enemyTeam.getUnitsInRange(getINICenterX(), getINICenterY(), currentRange);
        // Enemy units take priority; buildings are searched only when no unit qualifies.
        closestEnemyInRange = getClosestEnemyInAttackAngle();
        if (closestEnemyInRange == null) {
            //look for buildings as a secondary option
            enemiesInRange = team.enemyTeam.getBuildingsInRange(getINICenterX(), getINICenterY(), currentRange);
            closestEnemyInRange = getClosestBuildingInRange();
        }

        //judge nature of combat

        if (closestEnemyInRange == null) {
            // With no target, the unit resumes attacking if it was attacking; otherwise it idles,
            // unless it is defending, heading to spawn or still has shuffles left.
            if (wasAttacking) {
                attack(true);
            } else if (!wasDefending && fsm.getCurrentEnum() != FS_ENUM.UNIT_GO_SPAWN_POINT && shufflesBeforeWait == 0) {
                unitWait();
            }
        } else if (closestEnemyInRange != null) {
            // The unit faces the chosen target.
            if (enemyLeft(closestEnemyInRange)) {
                xFlip = false;
            } else {
                xFlip = true;
            }
            // Entering combat is skipped when the previous state is already combat, so the state
            // is not recreated every tick.
            if (previousState == null || previousState != FS_ENUM.UNIT_COMBAT) {
                setFSMState(FS_ENUM.UNIT_COMBAT);
                phys.stop();
            }
        }
    }

    public GeneralUnit getClosestBuildingInRange() {
        for (GeneralUnitDistancePackage u : enemiesInRange) {
            for (Weapon w : armsListing.values()) {
                // Reach is weapon range plus the building's width; range 50 and width 40 accept a
                // distance below 90.
                if (u.distance < w.range + u.unit.unitWidth) {
                    return u.unit;
                }
            }
        }
        return null;
    }

    public GeneralUnit getClosestEnemyInAttackAngle() {
        for (GeneralUnitDistancePackage u : enemiesInRange) {
            boolean inRange = false;
            for (Weapon w : armsListing.values()) {
                // Distance is compared with range squared, so range 100 accepts distances up to
                // 10000.
                if (u.distance > w.range * w.range) {
                    continue;
                }

                // A sight of 360 or more accepts any enemy in weapon range, whatever the facing.
                if (sight >= 360) {
                    inRange = true;
                } else {
                    //determine look angle
                    enemyLeft = enemyLeft(u.unit);
                    xFlip = !enemyLeft;
                    setLookAngle(enemyLeft);

                    int firePointXActual = getMirroredFirePointX(w);
                    new Vector(firePointXActual, y + w.firePoint.y - w.bulletCenterY);
                    // Stored in static Weapon fields, which every unit overwrites during its own
                    // scan.
                    Weapon.firePosition = new Vector(firePointXActual, y + w.firePoint.y + w.bulletCenterY);

                    Weapon.enemyPosition = new Vector(u.unit.getINICenterX(), u.unit.getINICenterY());

                    // Enemy center minus fire position gives the aiming direction; a random miss
                    // angle is added, then 90.
                    Weapon.enemyPosition.subtractThisFromVector(Weapon.firePosition);
                    attackAngle = (float) Weapon.enemyPosition.getAngleFixed() + w.randomMissAngle();
                    attackAngle += 90;
                    // lookAngleAdj becomes 270 when facing right or 90 when facing left;
                    // setLookAngle resets it before each check.
                    lookAngleAdj += 90;
                    // Normalizes attackAngle into 0 to 360.
                    while (attackAngle < 0) {
                        attackAngle += 360;
                    }
                    while (attackAngle > 360) {
                        attackAngle -= 360;
                    }
                    // Facing right with sightAngle 5, an attackAngle of 268 passes against 270,
                    // while 276 fails.
                    if (Math.abs(attackAngle - lookAngleAdj) < w.sightAngle) {
                        inRange = true;
                    }
                }
                if (inRange) {
                    return u.unit;
                }
            }
        }
        return null;
    }

    public int getMirroredFirePointX(Weapon w) {
        // Flipped units measure the fire point from the image's right edge; with x 100, width 30,
        // fire point 5 and bullet center 2, this gives 127 flipped and 103 unflipped.
        if (xFlip) {
            return getXImageRightSide() - w.firePoint.x + w.bulletCenterX;
        } else {
            return (int) x + w.firePoint.x - w.bulletCenterX;
        }
    }

    public void setLookAngle(boolean enemyLeft) {
        if (!enemyLeft) {
            lookAngle = 0;
            lookAngleAdj = 180;
        } else {
            lookAngle = 180;
            lookAngleAdj = 0;
        }
    }

    public boolean enemyLeft(GeneralUnit u) {
        // Equal centers count as the enemy being on the right.
        return getINICenterX() > u.getINICenterX();
    }

    @Override
    public double getINICenterX() {
        // Adds back the center offset subtracted in the constructor.
        return x + centerX;
    }

    @Override
    public double getINICenterY() {
        return y + centerY;
    }

    public double getHeadLocX() {
        // The eye position is offset from the top-left corner.
        return x + eyeSightX;
    }

    public double getHeadLocY() {
        return y + eyeSightY;
    }

    public int getXImageRightSide() {
        return (int) (x + getImageWidth());
    }

    @Override
    public int getBulletMask() {
        return team.getBulletMask();
    }

    @Override
    public void dieMe() {
        // The unit is marked dead at once; updateAnimations sets the same flags again when the die
        // animation ends.
        active = false;
        dead = true;
        setDieAnimation();
        // The death sound is fetched from the shared map on first death and played at the unit's
        // center.
        if (dieSound == null && GENERAL_UNIT_SOUNDS.containsKey(type + "_die")) {
            dieSound = GENERAL_UNIT_SOUNDS.get(type + "_die");
        }
        if (dieSound != null) {
            SoundBuffers.playBufferedSound(dieSound, (int)getINICenterX(),(int)getINICenterY());
        }

    }

    @Override
    public void setVictory() {
        // Freezes the unit in its wait animation and hands control to the BLANK state.
        current = wait;
        velX = 0;
        phys.stop();
        setFSMState(FS_ENUM.BLANK);
    }

    @Override
    public void setLoss() {
        current = wait;
        velX = 0;
        phys.stop();
        setFSMState(FS_ENUM.BLANK);
    }

    void setDieAnimation() {
        current = die;
        // Reset and resume make the non-looping animation replay from its first frame.
        die.reset();
        die.resume();
        velX = 0;
        phys.stop();
    }
    private boolean stopOnFire;

    void setFireAnimation() {
        current = fire;
        fire.reset();
        fire.resume();
        // stop_on_fire decides whether firing also clears horizontal velocity.
        if (stopOnFire) {
            velX = 0;
        }
        phys.stop();
    }

    void setMoveAnimation() {
        current = move;
    }

    double getClosestEdgeX(double iNICenterX) {
        // unitWidth / 2 is integer division; width 15 and center 200 give 207 toward a point at
        // 250, or 193 away from it.
        if (iNICenterX > getINICenterX()) {
            return (getINICenterX() + unitWidth / 2);
        } else {
            return getINICenterX() - unitWidth / 2;
        }
    }
}
