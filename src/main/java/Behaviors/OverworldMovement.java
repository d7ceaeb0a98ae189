/*
 * Moves a player one cell at a time across a grid-based overworld, using controller input and the
 * current map's path grid. Each update, updateMe works out the player's cell from its center. When
 * moveTimer is zero it accepts a direction whose neighbour cell exists and whose connection flag
 * is set. It then snaps the player onto that row or column and spends the timer in moveSpeed steps
 * until the move ends. While idle, the space control enters an overworld location at the current
 * cell. Beside this sits a platformer-style physics and collision set (calcForces,
 * processMovement, the probe methods) that shares fields such as accAccumX/Y, grandVelX/Y,
 * grounded and isInverted, and animationState picks the player's animation from those same flags.
 */
package Behaviors;

import Game.GamePanel;

import Interfaces.Movement;

import Maps.Map;

import Objects.Honey;
import Objects.Player;

import LanneDex.OverworldLocation;

import Utilities.NotifyList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

/**
 * Movement behaviour for a Player: the constructor stores the Player as parent, and the methods
 * cast it back to Player to read playerNumber, exitCounter, exitMin and walking.
 */
public class OverworldMovement extends Behavior implements Movement {

    /**
     * Column indices into GamePanel.controls[playerNumber][...]. updateMe reads walk
     * up/down/left/right and space, and animationState and calcForces read walk up and walk down.
     * They are static but not final, so assigning one changes the index every instance reads.
     */
    public static int CONTwalkleft = 1;
    public static int CONTwalkright = 2;
    public static int CONTwalkup = 3;
    public static int CONTaction = 4;
    public static int CONTwalkdown = 5;
    public static int CONTshootleft = 6;
    public static int CONTshootright = 7;
    public static int CONTshootup = 8;
    public static int CONTshootdown = 9;
    public static int CONTspace = 10;
    public static int CONTzero = 11;
    public static int actionButtonOkay = 12;
    public static int actionButtonReleased = 13;
    public static int startReleased = 14;
    public static int backReleased = 15;
    public static int controllerPressed = 16;
    public static int shouldJump = 17;
    public boolean drawArea = true;

    public enum State {
        normal, swimming, climbing, sliding, balloon, hanging
    }

    /**
     * isInverted is used as a +1/-1 multiplier on vertical offsets and forces, so every ground,
     * ceiling and slope probe flips with it. groundOffset and ceilingOffset are the distances from
     * the center at which floor and ceiling are probed.
     */
    public int minJumpRelease, jumpLoopins = -1, timeTillDoubleJump = -1, timeTillDoubleJumpInit = 2, hangLoopins = -1, objectWidth = 7, objectHeight = 12, middleXAxisCheck = 5, headDistanceFromFrame = -2;
    /**
     * Field initialisers run in order, so groundOffset starts as groundOffsetStandard (12).
     * setWidthAndHeight swaps both offsets between water and air values before each collision
     * pass.
     */
    public int groundOffsetStandard = 12, ceilingOffsetStandard = -8, groundOffset = groundOffsetStandard, ceilingOffset = -14, blockedCheckHeight = 5, isInverted = 1, jumpAnimSpeed = 4, hookX = 9, hookY = 0, hookWidth = 5, hookHeight = 16, slopeHeight = 8, ladderRange = 2;
    public double velXfromMoving, maxX, groundDecRate, airDecRate, waterDecRateX, groundAccRate, airAccRate, waterAccRateX, waterAccRateY, againstWindMin, velXChecked = 0, accelX = 0, decelX = 0, windX = 0, windY = 0, wallJumpPush;
    public double grandVelX, velY, jumpVel, waterJumpVel, swimUpAcc, swimDownAcc, currentMaxFallVel, doubleJumpVel, velYChecked = 0, riseChecked = 0, maxWallSlide, wallJumpVel, grandVelY, jumpReleaseRate, swimMin, swimDecel, swimVel, swimMaxVel, accAccumX, accAccumY, extAccelX, extAccelY;
    /**
     * Drag coefficients for calcForces, where drag = k1*v + k2*v*|v|. With v = 10 and k = 0.003
     * the drag is 0.03 + 0.3 = 0.33. The honey values follow the same 1 - k form that setK1 and
     * setK2 use.
     */
    public double k1 = 0.0030000000000000027, k2 = 0.0030000000000000027, resistance = 1.0, waterResistance = 0.3, honeyResistance = 0.99999999, honeyk1 = (1.0 - .932), honeyk2 = (1.0 - .932), hurtWaterResistance = 1.0, drag = 0.0, u = 0.0, groundFriction = .3, airFriction = .10, waterFriction = .05;
    /**
     * hoverCharge is refilled to hoverMax at the end of groundCheck whenever grounded is true.
     */
    public double mass = 40.0, gravity = GamePanel.Gravity, velAccumY, velAccumX, posAccumX = 0, posAccumY = 0, forceAccumX = 0, forceAccumY = 0, hoverMax = 100.0, hoverCharge = hoverMax;
    /**
     * The left and right intent flags drive acceleration in calcForces and probing in blocked().
     * hasMoved gates every non-ladder animation choice except exit.
     */
    public boolean left, right, lastRight, hasMoved = false, swimUp, swimDown, still, jump, doubleJump, grounded, inWater, headInWater, faceright, faceleft, hanging = false, hookHang = false, hangingRight, jumpPressed = false, jumpRelease = false, sReleased = false, qReleased = false, dJumpAble = true, inverted = false, bootsAble = true;
    /**
     * canYAxis gates rising and fall, canXAxis gates xAxisCollisions, and canControl is what
     * getPlayerControlled reports and what decides whether the exit animation may show.
     */
    public boolean jumpAnimInit = false, dJump = true, boots = true, swim = false, canBeConveyed = false, canYAxis = false, canXAxis = false, canJump = false, canSwim = false, canWallSlide = false, canPlayerControl = false, canCollide = false, canControl = false, updateCycle = true, hovering = false, wasGrounded = false, onLadder = false, hoverForever = false, checkLadderPlatforms = true;
    public Area area;
    /**
     * Base force passed to the map by blocked(), before the share that comes from horizontal
     * momentum.
     */
    float pushForce = 0.1f;
    public NotifyList notifications;
    public Rectangle tempRect;

    public Animation running, standing, jumping, falling, exit, ladder;
    int acidCooldownTimerMax = 20;
    int acidCooldownTimer = acidCooldownTimerMax, acidDrop = 4, acidDropCount = acidDrop, smokeCount = 0;
    static int stickyKeysLadderMax = 2;
    int stickyLadderLeft = stickyKeysLadderMax;
    int stickyLadderRight = stickyKeysLadderMax;
    /**
     * Per-step overworld displacement set when a move starts. On any one move only one axis is
     * non-zero.
     */
    private double movingX;
    private double movingY;
    /**
     * Assigned from a float literal, so the double holds the float's nearest value (about
     * 1.2000000477) rather than exactly 1.2.
     */
    private double moveSpeed = 1.2f;

    /**
     * Remaining travel in pixels for the current grid move. Zero means idle, and only then does
     * updateMe accept a new direction or the space control.
     */
    private double moveTimer = 0;

    @Override
    public void initPlayerControlled() {
        // Turns on all eight capability flags. removePlayerControlled clears exactly the same set,
        // while setPlayerControlled touches canControl alone.
        canControl = true;
        canCollide = true;
        canSwim = true;
        canPlayerControl = true;
        canBeConveyed = true;
        canJump = true;
        canXAxis = true;
        canYAxis = true;
    }

    @Override
    public void removePlayerControlled() {
        canControl = false;
        canCollide = false;
        canSwim = false;
        canPlayerControl = false;
        canBeConveyed = false;
        canJump = false;
        canXAxis = false;
        canYAxis = false;
    }

    @Override
    public void setPlayerControlled(boolean tf) {
        canControl = tf;
    }


    private void extraCollisions() {
        // Single probe directly under the center at the current groundOffset, passing the
        // ladder-platform setting through.
        parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset, parent, false, checkLadderPlatforms);
    }

    @Override
    public void releaseJump() {
        // Guards jumpReleased so it runs only on the first call while sReleased is still false.
        if (!sReleased) {
            sReleased = true;
            jumpReleased();
        }
    }

    @Override
    public void moveUp() {
        // Swimming up needs both body and head under water, but swimming down only needs inWater.
        // Each call clears the opposite flag so calcForces never sees both set.
        if (inWater && headInWater) {
            swimUp = true;
            swimDown = false;
        }

    }

    @Override
    public void moveDown() {
        if (inWater) {
            swimDown = true;
            swimUp = false;

        }

    }

    /**
     * Probes four points at x offsets 0, -1, +1 and -2, each i pixels below the ground line, with
     * zero force. It returns true on the first hit, so later probes are skipped.
     */
    public boolean exgc(int i) {

        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset + i, parent, false, 0.0f, checkLadderPlatforms)) {
            return true;
        }
        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 1, (int) parent.getCenterY() + groundOffset + i, parent, false, 0.0f, checkLadderPlatforms)) {
            return true;
        }
        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset + i, parent, false, 0.0f, checkLadderPlatforms)) {
            return true;
        }
        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset + i, parent, false, 0.0f, checkLadderPlatforms)) {
            return true;
        }
        return false;
    }

    private void setOnLadder() {
    }

    @Override
    public boolean onLadder() {
        return false;
    }

    @Override
    public void setHasMoved(boolean tf) {
        hasMoved = tf;
    }

    public OverworldMovement(Player parentSet) {
        // parent must be set before createAnimations, which reads parent.imagesMap. When
        // GamePanel.restricted is set, dJump and boots start disabled.
        parent = parentSet;
        notifications = new NotifyList();
        area = new Area();
        createAnimations();

        if (GamePanel.restricted) {
            dJump = false;
            boots = false;
        }
    }

    public void createAnimations() {
        standing = new Animation(parent, "player", "standing", 6, parent.imagesMap);
        running = new Animation(parent, "player", "running", 24, parent.imagesMap);
        falling = new Animation(parent, "player", "falling", 3, parent.imagesMap);
        falling.setLoopable(true);
        jumping = new Animation(parent, "player", "jumping", 5, parent.imagesMap);
        jumping.setLoopable(true);
        exit = new Animation(parent, "player", "exit", 10, parent.imagesMap);
        // The ladder animation is built paused and shifted down 2 pixels. animationState picks its
        // frame directly with setAnimNum instead of letting it play.
        ladder = new Animation(parent, "player", "ladder", -1, parent.imagesMap);
        ladder.setOffsetY(2);
        ladder.pause();
    }

    public void animationState() {
        // Raises the exit animation as exitCounter grows, using integer division. For example,
        // exitCounter 10 gives (24 - 5) / 2 = 9. Exactly one tick past exitMin, the offset is
        // pinned to 22.
        exit.offsetY = (24 - (int) (((Player) parent).exitCounter / 2.0f)) / 2;

        if (((Player) parent).exitCounter == ((Player) parent).exitMin + 1) {
            exit.offsetY = 22.0f;
        }

        if (onLadder) {
            // The cast binds before %, so this is ((int) posY % 8) / 2, a frame 0..3 that changes
            // every 2 pixels. For example, posY 13.7 gives 13 % 8 = 5, then 2. While up or down is
            // held it uses posY % 64 / 16 instead, changing every 16 pixels, so posY 40 gives
            // frame 2.
            int step = (int) parent.posY % 8 / 2;

            if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkup] || GamePanel.controls[((Player) parent).playerNumber][CONTwalkdown]) {
                step = (int) parent.posY % 64 / 16;
            }

            parent.begin = ladder;
            ladder.setAnimNum(step);
        } else {

            // The first matching branch wins: exit, then airborne or hovering, then running, then
            // standing. If none match, parent.begin keeps whatever animation it had before. In the
            // running test, && binds tighter than ||, so walking alone is enough to select
            // running.
            if (((Player) parent).exitCounter > ((Player) parent).exitMin && !canControl) {
                parent.begin = exit;
            } else if ((!grounded || hovering) && hasMoved) {
                parent.begin = jumping;
            } else if (((Player) parent).walking || grounded && hasMoved && grandVelX != 0 && !inWater && (left || right) && !blocked()) {
                parent.begin = running;
            } else if (grounded && hasMoved && blocked() && !inWater) {
                parent.begin = standing;
            } else if (grounded && hasMoved && !inWater && (!left && !right || grandVelX == 0 && grandVelY == 0)) {
                parent.begin = standing;
            }
        }


        // Running frame speed is inverse to horizontal speed and truncated: grandVelX 2 gives 17 /
        // 2 = 8.5, so 8. Walking with zero velocity uses the base value 17.
        if (grandVelX != 0) {
            running.setSpeed((int) (17.0 / Math.abs(grandVelX)));
        } else if (((Player) parent).walking) {
            running.setSpeed((int) (17));
        }

        // One-shot request: restart the jump animation at frame 0, then clear the flag so later
        // updates leave the frame alone.
        if (jumpAnimInit) {
            jumping.setAnimNum(0);
            jumpAnimInit = false;
        }
    }

    public boolean blocked() {

        // Force handed to the map grows with horizontal momentum: pushForce plus |accAccumX| *
        // mass, divided by scaleFactor and multiplied by slowMo. The left side passes it negated
        // so its sign matches the direction of travel.
        float force = pushForce + (float) (Math.abs(accAccumX) * mass) / GamePanel.scaleFactor * GamePanel.slowMo;
        int correction = 0;

        // When gravity is inverted, the probe column shifts up one pixel to match the flipped
        // sprite.
        if (isInverted == -1) {
            correction = -1;
        }

        // The right probe sits at centerX + objectWidth and the left at centerX - objectWidth - 1.
        // These are the first columns outside the box updateArea builds (from centerX -
        // objectWidth, width 2 * objectWidth).
        if (right) {

            if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + correction, parent, false, force)) {
                return true;
            }

            // With blockedCheckHeight 5, i takes 1 and 3, so each side is probed at vertical
            // offsets 0, ±1 and ±3 from the center row.
            for (int i = 1; i < blockedCheckHeight; i = i + 2) {
                if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + correction + (i * isInverted), parent, false, force)) {
                    return true;
                }

                if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + correction - (i * isInverted), parent, false, force)) {
                    return true;
                }
            }
        }

        if (left) {

            if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + correction, parent, false, -force)) {
                return true;
            }

            for (int i = 1; i < blockedCheckHeight; i = i + 2) {
                if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + correction + (i * isInverted), parent, false, -force)) {
                    return true;
                }
                if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + correction - (i * isInverted), parent, false, -force)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void updateMe() {
        // The player's cell comes from its center. The row is taken 8 pixels below the center, so
        // the feet rather than the middle decide which row it is on.
        int x = (int)(parent.getCenterX() / Map.overworldGridWidth);
        int y = (int)((parent.getCenterY() + 8) / Map.overworldGridHeight);

        boolean moveOkay = false;

        if (moveTimer == 0) {
            moveOkay = true;
        }

        boolean moved = false;

        if (moveOkay) {
            // A direction is taken only if the neighbour cell in overworldPathActual is non-null
            // and the current cell has the matching connected_* flag. All four checks run in turn,
            // so if several directions are held, the last match (order up, down, left, right) sets
            // movingX, movingY and moveTimer.
            if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkup] && GamePanel.getCurrentMap().overworldPathActual[x][y - 1] != null) {
                if (GamePanel.getCurrentMap().overworldPathActual[x][y].connected_up) {
                    movingY = -moveSpeed;
                    movingX = 0;
                    // posY is nudged by half a step before yDiff is measured, so the nudge is
                    // counted in the travel distance.
                    parent.posY += moveSpeed / 2;
                    double yDiff = (parent.posY + 14) - (y * Map.overworldGridHeight);
                    // Snapping to x * gridWidth - 4 makes xDiff = (posX + 4) - x * gridWidth equal
                    // 0, so a snapped player starts a later horizontal move with a full 16-pixel
                    // timer.
                    parent.posX = (x * Map.overworldGridWidth) - 4;
                    // Travel covers 16 pixels plus however far the player already sits past the
                    // reference line. For example, yDiff 2 gives 18.
                    moveTimer = 16 + yDiff;
                    moved = true;
                }
            }

            if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkdown] && GamePanel.getCurrentMap().overworldPathActual[x][y + 1] != null) {
                if (GamePanel.getCurrentMap().overworldPathActual[x][y].connected_down) {
                    movingY = moveSpeed;
                    movingX = 0;
                    parent.posX = (x * Map.overworldGridWidth) - 4;
                    double yDiff = (parent.posY + 14) - (y * Map.overworldGridHeight);
                    // Moving the other way subtracts the offset already covered. For example,
                    // yDiff 3 leaves 13 pixels to travel.
                    moveTimer = 16 - yDiff;
                    moved = true;
                }
            }
            if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkleft] && GamePanel.getCurrentMap().overworldPathActual[x - 1][y] != null) {
                if (GamePanel.getCurrentMap().overworldPathActual[x][y].connected_left) {
                    movingX = -moveSpeed;
                    parent.posX += moveSpeed / 2;
                    movingY = 0;
                    // Horizontal moves snap the vertical position onto the row line, offset by
                    // Player.OVERWORLD_OFFSET_Y, so the player walks along a fixed line.
                    parent.posY = (y * Map.overworldGridHeight) + Player.OVERWORLD_OFFSET_Y;
                    double xDiff = (parent.posX + 4) - (x * Map.overworldGridWidth);
                    moveTimer = 16 + xDiff;
                    moved = true;
                }
            }
            if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkright] && GamePanel.getCurrentMap().overworldPathActual[x + 1][y] != null) {
                if (GamePanel.getCurrentMap().overworldPathActual[x][y].connected_right) {
                    movingX = moveSpeed;
                    movingY = 0;
                    parent.posY = (y * Map.overworldGridHeight) + Player.OVERWORLD_OFFSET_Y;
                    double xDiff = (parent.posX + 4) - (x * Map.overworldGridWidth);
                    moveTimer = 16 - xDiff;
                    moved = true;
                }
            }

        }
        // Locations can only be entered while idle. The loop stops at the first location on the
        // current cell, and the method returns whether or not enterLocation succeeded. Since
        // moveTimer is 0 here, returning early skips no stepping. A successful entry sets active
        // to false.
        if (moveTimer == 0) {
            if (GamePanel.controls[((Player) parent).playerNumber][CONTspace]) {

                for (OverworldLocation l : Map.overworldMapLocations) {
                    if (l.overworldGridX == x && l.overworldGridY == y) {

                        if(l.enterLocation((Player)parent)) {
                            active = false;
                        }
                        return;
                    }
                }

            }
        }

        // Full steps: each update moves by movingX/movingY and takes moveSpeed off the timer.
        // Starting from 16, thirteen steps of 1.2 leave 0.4, and the next branch finishes the move
        // in that same update.
        if (moveTimer > moveSpeed) {
            parent.posX += movingX;
            parent.posY += movingY;
            moveTimer -= moveSpeed;
        }
        // Finishing: the leftover fraction is added in the direction of travel, and an axis that
        // is not moving is snapped back onto its grid line using the x/y worked out at the top of
        // this update. If the timer drops below moveSpeed in the same update that started the
        // move, moved is true and the leftover is dropped; the timer is still zeroed.
        if (moveTimer < moveSpeed && moveTimer > 0) {
            if (!moved) {
                if (movingY > 0) {
                    parent.posY += moveTimer;
                } else if (movingY < 0) {
                    parent.posY -= moveTimer;
                } else {
                    parent.posY = (y * Map.overworldGridHeight)+Player.OVERWORLD_OFFSET_Y;
                }

                if (movingX > 0) {
                    parent.posX += moveTimer;
                } else if (movingX < 0) {
                    parent.posX -= moveTimer;
                } else {
                    parent.posX = (x * Map.overworldGridWidth ) - 4 ;
                }
            }
            moveTimer = 0;
        }
    }

    public void calcForces() {

        // On a ladder the accumulators are left untouched, so neither input nor gravity changes
        // them this update.
        if (onLadder) {
            return;
        }

        // Held direction adds accelX to the accumulated velocity every update. Friction and drag
        // below are what stop it growing without limit.
        if (right) {
            accAccumX += accelX;
        } else if (left) {
            accAccumX -= accelX;
        }

        // Endless hover lets up and down steer vertically, using the horizontal acceleration
        // value.
        if (hovering && hoverForever) {
            if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkup]) {
                accAccumY -= accelX;
            } else if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkdown]) {
                accAccumY += accelX;
            }
        }

        // Gravity builds only when nothing is holding the player up. It is multiplied by
        // isInverted, so inverted play accelerates upward.
        if (!grounded && !hovering && !inWater && !hanging && !hookHang) {
            boolean b = accAccumY < 0;
            accAccumY += (gravity * isInverted);
            if (b && accAccumY >= 0 && !sReleased) {
            }
        }

        // Reaching the surface while swimming up zeroes vertical momentum and clears swimUp, which
        // holds the player at the waterline.
        if (inWater) {
            if (swimUp) {
                if (headInWater) {
                    accAccumY -= (isInverted * waterAccRateY);
                } else {
                    accAccumY = 0;
                    swimUp = false;
                }
            } else if (swimDown) {
                accAccumY += (isInverted * waterAccRateY);
            }
        }

        // Must run before the velocity combine below, because it sets resistance, k1 and k2 for
        // this update.
        calcResistance();

        if (!inWater) {
            if (grounded) {
                u = groundFriction;
            } else {
                u = airFriction;
            }
        } else {
            u = waterFriction;
        }

        // Horizontal damping, worked through: accAccumX 2 with k = 0.003 gives drag 0.006 + 0.012
        // = 0.018. Ground friction 0.3 then leaves (2 - 0.018) * 0.7 ≈ 1.387. extAccelX is added
        // once and then zeroed, so it affects only one update.
        drag = (k1 * accAccumX) + (k2 * (accAccumX * Math.abs(accAccumX)));
        accAccumX -= drag;
        accAccumX -= accAccumX * u;
        grandVelX = ((accAccumX * resistance) * hurtWaterResistance) + extAccelX;
        extAccelX = 0;

        drag = (k1 * accAccumY) + (k2 * (accAccumY * Math.abs(accAccumY)));
        accAccumY -= drag;
        // Vertical friction applies only in water or while hovering, so an ordinary fall is slowed
        // by drag alone.
        if (inWater || hovering) {
            accAccumY -= accAccumY * u;
        }
        grandVelY = (accAccumY * resistance) + extAccelY;
        extAccelY = 0;
    }


    public void checkIfInAcidOrLava() {

    }

    public void checkIfInWater() {

    }

    /**
     * Honey is sampled at the center column, objectHeight below the center, and the loop stops at
     * the first hit. Outside water, k1 and k2 are reset to their default literals each call. In
     * water only resistance changes, so k1 and k2 keep their last values.
     */
    private void calcResistance() {
        if (!inWater) {
            boolean inHoney = false;
            for (Honey h : parent.map.honeyList) {
                if (h.checkCollision((int) parent.getCenterX(), (int) parent.getCenterY() + objectHeight)) {
                    inHoney = true;
                    break;
                }
            }
            if (inHoney) {
                resistance = honeyResistance;
                k1 = honeyk1;
                k2 = honeyk2;
            } else {
                k1 = 0.0030000000000000027;
                k2 = 0.0030000000000000027;
                resistance = 1f;
            }
        } else {
            resistance = waterResistance;
        }
    }

    public void processMovement(boolean addNewForce) {
        // Offsets are set first so every probe below uses the water or air values. Horizontal
        // resolution runs before vertical, and both are skipped while hanging or on a ladder.
        setWidthAndHeight();
        if (!hanging() && !onLadder) {
            xAxisCollisions(false);
            yAxisCollisions(addNewForce);
        }
    }

    public void setWidthAndHeight() {
        if (inWater) {
            groundOffset = 8;
            ceilingOffset = -14;
        } else {
            groundOffset = groundOffsetStandard;
            ceilingOffset = ceilingOffsetStandard;
        }
    }

    public void yAxisCollisions(boolean addNewForce) {
        // The sign of grandVelY decides which of rising and fall actually moves the player.
        // groundCheck then runs in either case to settle grounded and lift the feet out of the
        // floor.
        rising(false);
        fall(addNewForce);
        groundCheck(addNewForce);
    }

    public boolean hanging() {
        return false;
    }

    public void fall(boolean addNewForce) {
        if (canYAxis) {
            // Falling is skipped while jumpLoopins is between 1 and 3.
            if (jumpLoopins > 0 && jumpLoopins < 4) {
                return;
            }

            // Steps down one whole pixel at a time (i = 0, 1, 2…) while i < |grandVelY|, keeping
            // the last clear offset. For example, grandVelY 2.5 tries 0, 1 and 2; if ground is hit
            // at 2, the player moves 1 pixel and lands, with grounded set and vertical momentum
            // zeroed.
            if (grandVelY * isInverted > 0) {

                velYChecked = 0;
                for (double i = 0; i < Math.abs(grandVelY); i++) {
                    if (i > Math.abs(grandVelY)) {
                        i = Math.abs(grandVelY);
                    }

                    if (!isParentOnGround((i * isInverted), addNewForce, checkLadderPlatforms)) {
                        velYChecked = (isInverted * i);
                    } else {
                        jumpPressed = false;
                        dJumpAble = true;
                        grounded = true;
                        doubleJump = false;
                        jump = false;
                        accAccumY = 0;
                        velY = 0;
                        break;
                    }
                }

                parent.posY += velYChecked;
            }
        }
    }

    public boolean riseCheck(double i, boolean addNewForce) {
        // The ceiling is probed at x offsets 0, +1, -1 and +2 at ceilingOffset minus the step. The
        // force passed to the map comes from vertical momentum and mass.
        float force = (float) (accAccumY * mass) / GamePanel.scaleFactor * GamePanel.slowMo;
        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() + ceilingOffset - (int) i, parent, addNewForce, force, false)) {
            return true;
        }

        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 1, (int) parent.getCenterY() + ceilingOffset - (int) i, parent, addNewForce, force, false)) {
            return true;
        }

        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 1, (int) parent.getCenterY() + ceilingOffset - (int) i, parent, addNewForce, force, false)) {
            return true;
        }
        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 2, (int) parent.getCenterY() + ceilingOffset - (int) i, parent, addNewForce, force, false)) {
            return true;
        }
        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 2, (int) parent.getCenterY() + ceilingOffset - (int) i, parent, addNewForce, force, false)) {
            return true;
        }
        return false;
    }

    public void rising(boolean addNewForce) {
        if (canYAxis) {
            // Mirror of fall for upward motion. The first ceiling contact zeroes accAccumY and
            // stops the climb at the last clear whole-pixel offset.
            if (grandVelY * isInverted < 0) {
                velYChecked = 0;
                for (double i = 0; i < Math.abs(grandVelY); i++) {

                    if (!riseCheck((i * isInverted), addNewForce)) {
                        velYChecked = i * isInverted;
                    } else {
                        jumpPressed = false;
                        if (!sReleased) {

                        }
                        accAccumY = 0;

                        break;
                    }
                }
                parent.posY -= velYChecked;
            }

            // If the ceiling line already overlaps something solid, the player is pushed away from
            // it by one pixel, up to twice. This is skipped when ground lies one pixel further on,
            // so the player is not pushed into the floor.
            if (!inWater) {
                for (int i = 0; i < 2; i++) {
                    if (parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + ceilingOffset) || parent.map.checkBoundForCollision((int) parent.getCenterX() + 1, (int) parent.getCenterY() + ceilingOffset) || parent.map.checkBoundForCollision((int) parent.getCenterX() - 1, (int) parent.getCenterY() + ceilingOffset)) {
                        if (!isParentOnGround(1, false, false)) {
                            parent.posY += isInverted;
                        }
                    }
                }
            }
        }
    }

    public void xAxisCollisions(boolean addNewForce) {
        if (canXAxis) {

            // Pushes the body out of walls first. At three heights (0, -2, +2), a hit on the left
            // edge probe moves the player right one pixel, otherwise a hit on the right edge probe
            // moves it left. Two passes allow up to 6 pixels of correction per call.
            for (int i = 0; i < 2; i++) {
                if (parent.map.checkBoundForCollision(parent.getCenterX() - objectWidth + 1, parent.getCenterY(), parent, addNewForce, false)) {
                    parent.posX += 1;
                } else if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 2, parent.getCenterY(), parent, addNewForce, false)) {
                    parent.posX -= 1;
                }

                if (parent.map.checkBoundForCollision(parent.getCenterX() - objectWidth + 1, parent.getCenterY() - 2, parent, addNewForce, false)) {
                    parent.posX += 1;
                } else if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 2, (int) parent.getCenterY() - 2, parent, addNewForce, false)) {
                    parent.posX -= 1;
                }
                if (parent.map.checkBoundForCollision(parent.getCenterX() - objectWidth + 1, parent.getCenterY() + 2, parent, addNewForce, false)) {
                    parent.posX += 1;
                } else if (parent.map.checkBoundForCollision(parent.getCenterX() + objectWidth - 2, parent.getCenterY() + 2, parent, addNewForce, false)) {
                    parent.posX -= 1;
                }
            }

            if (grandVelX > 0) {
                for (int j = 0; j < 4; j++) {
                    // Step-up: when moving faster than 1 pixel per update while falling, with a
                    // clear ceiling and a solid at the front foot just above the ground line, the
                    // player is raised one pixel and marked grounded. This repeats up to four
                    // times, so it can climb a lip up to 4 pixels high.
                    if (grandVelX > 1 && !parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + ceilingOffset) && !parent.map.checkBoundForCollision((int) parent.getCenterX() + 1, (int) parent.getCenterY() + ceilingOffset) && !parent.map.checkBoundForCollision((int) parent.getCenterX() - 1, (int) parent.getCenterY() + ceilingOffset)
                            && grandVelY * isInverted > 0 && (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 3, (int) parent.getCenterY() + groundOffset - 1 * isInverted, parent, addNewForce, false))) {
                        parent.posY -= 1 * isInverted;
                        parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() - 11 * isInverted, parent, addNewForce, -2f / GamePanel.scaleFactor * GamePanel.slowMo, false);
                        grounded = true;
                        doubleJump = false;
                        jump = false;
                        velY = 0;
                        accAccumY = 0;
                    }
                }
                // Sweeps forward in 0.1 steps, clamping the last step to exactly |grandVelX|.
                // Probes use (int) i, so the same column is tested until a whole pixel is reached.
                // The first blocked sample zeroes accAccumX, and velXChecked keeps the last clear
                // distance. For example, 0.35 samples 0.1, 0.2, 0.3 and 0.35.
                for (double i = 0; i < Math.abs(grandVelX); ) {
                    if (i + 0.1 < Math.abs(grandVelX)) {
                        i += 0.1;
                    } else {
                        i = Math.abs(grandVelX);
                    }
                    int correction = 0;

                    if (isInverted == -1) {
                        correction = -1;
                    }
                    if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 1 + (int) i, (int) parent.getCenterY() + correction, parent, addNewForce, false) || parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 1 + (int) i, (int) parent.getCenterY() + correction + 3, parent, addNewForce, false) || parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 1 + (int) i, (int) parent.getCenterY() + correction - 3, parent, addNewForce, false)) {
                        accAccumX = 0;
                        break;
                    } else {
                        velXChecked = i;
                    }
                }
            } else if (grandVelX < 0) {
                for (int j = 0; j < 4; j++) {
                    if (grandVelX < -1 && !parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + ceilingOffset) && !parent.map.checkBoundForCollision((int) parent.getCenterX() + 1, (int) parent.getCenterY() + ceilingOffset) && !parent.map.checkBoundForCollision((int) parent.getCenterX() - 1, (int) parent.getCenterY() + ceilingOffset)
                            && grandVelY * isInverted > 0 && parent.map.checkBoundForCollision((int) parent.getCenterX() - 4, (int) parent.getCenterY() + groundOffset - 1 * isInverted, parent, addNewForce, false)) {
                        parent.posY -= 1 * isInverted;
                        parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() - 11 * isInverted, parent, addNewForce, -2f / GamePanel.scaleFactor * GamePanel.slowMo, false);
                        grounded = true;
                        doubleJump = false;
                        jump = false;
                        velY = 0;
                        accAccumY = 0;
                    }
                }
                for (double i = 0; i < Math.abs(grandVelX); ) {

                    if (i + 0.1 < Math.abs(grandVelX)) {
                        i += 0.1;
                    } else {
                        i = Math.abs(grandVelX);
                    }
                    int correction = 0;

                    if (isInverted == -1) {
                        correction = -1;
                    }

                    if (parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - (int) i, (int) parent.getCenterY() + correction, parent, addNewForce, false) || parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - (int) i, (int) parent.getCenterY() + correction - 3, parent, addNewForce, false) || parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - (int) i, (int) parent.getCenterY() + correction + 3, parent, addNewForce, false)) {
                        accAccumX = 0;
                        break;
                    } else {
                        velXChecked = -i;
                    }
                }
            }

            parent.posX += velXChecked;

            // Keeps a grounded player on downward slopes. It searches up to slopeHeight pixels
            // below the feet for the first solid and moves down by that distance. For example, a
            // floor found at i = 3 lowers the player 3 pixels. With no floor within range, nothing
            // moves.
            if (grounded && velXChecked != 0) {
                for (int i = 0; i < slopeHeight; i++) {
                    if (parent.map.checkBoundForCollision_CollisionsOnly((int) parent.getCenterX(), (int) parent.getCenterY() + objectHeight * isInverted + (i * isInverted))) {
                        parent.posY += i * isInverted;
                        break;
                    }
                }
            }

            // Resetting here is what lets both sweeps above start from 0 on the next call.
            velXChecked = 0;
        }
    }

    @Override
    public void init() {
        parent.layer = 5;
    }

    public void initialGroundCheck() {
        // A single probe under the center decides grounded. The force is derived from accAccumY,
        // which clear() has already zeroed before calling this.
        if (!parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset, parent, false, (float) (mass * accAccumY / GamePanel.scaleFactor * GamePanel.slowMo), checkLadderPlatforms)) {
            grounded = false;
        } else {
            grounded = true;
            accAccumY = 0;
            doubleJump = false;
            jump = false;
        }
    }

    public void groundCheck(boolean addNewForce) {
        if (!hanging) {

            boolean groundcheck = false;
            boolean platformCheck = false;

            // Platforms count only when the player is not rising and not hovering endlessly, so
            // one-way platforms can be passed through from below.
            if (grandVelY * isInverted >= 0 && (!hovering || !hoverForever)) {
                platformCheck = true;
            }

            if (parent.map != null) {
                if (!groundcheck && parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset, parent, addNewForce, 0.0f, platformCheck)) {
                    groundcheck = true;
                }

                if (!groundcheck && parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 1, (int) parent.getCenterY() + groundOffset, parent, addNewForce, 0.0f, platformCheck)) {
                    groundcheck = true;
                }

                if (!groundcheck && parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset, parent, addNewForce, 0.0f, platformCheck)) {
                    groundcheck = true;
                }

                if (!groundcheck && parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset, parent, addNewForce, 0.0f, platformCheck)) {
                    groundcheck = true;
                }
                // grounded is assigned outright, so losing contact with all four probes clears it.
                grounded = groundcheck;

                if (grounded && !parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + ceilingOffset) && !parent.map.checkBoundForCollision((int) parent.getCenterX() + 1, (int) parent.getCenterY() + ceilingOffset) && !parent.map.checkBoundForCollision((int) parent.getCenterX() - 1, (int) parent.getCenterY() + ceilingOffset)) {
                    int adder = 0;
                    // Lifts feet that have sunk into the floor: each level i = 1..6 that is still
                    // solid sets adder = i, and the first clear level stops the search. For
                    // example, solid at 1 and 2 but clear at 3 raises the player 2 pixels. While
                    // climbing, a solid 2 pixels up in the direction of travel keeps about 63% of
                    // accAccumX going right and about 47% going left.
                    for (int i = 1; i < 7; i++) {

                        if (!(parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), parent.getCenterY() + groundOffset - isInverted * i, parent, addNewForce, 0.0f, platformCheck) || parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 2, parent.getCenterY() + groundOffset - isInverted * i, parent, addNewForce, 0.0f, platformCheck)
                                || parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 1, parent.getCenterY() + groundOffset - isInverted * i, parent, addNewForce, 0.0f, platformCheck) || parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 1, parent.getCenterY() + groundOffset - isInverted * i, parent, addNewForce, 0.0f, platformCheck))) {
                            break;
                        }
                        adder = i;

                        int correction = 0;
                        if (isInverted == -1) {
                            correction = 0;
                        }
                        if (right) {
                            if (parent.map.checkBoundForCollision_CollisionsOnly((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset - 2 * isInverted - correction)) {
                                accAccumX -= accAccumX / 2.7;
                            }
                        } else if (left) {
                            if (parent.map.checkBoundForCollision_CollisionsOnly((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset - 2 * isInverted - correction)) {
                                accAccumX -= accAccumX / 1.9;
                            }
                        }
                    }

                    parent.posY -= (isInverted * adder);
                }

            }
        }

        if (grounded) {
            hoverCharge = hoverMax;
        }
    }

    public boolean isParentOnGround(double y, boolean addNewForce, boolean checkPlatforms) {
        // Probes one pixel short of the normal ground line, shifted by y, at x offsets 0, -2, -1
        // and +1. The force passed to the map comes from vertical momentum.
        float force = (float) (accAccumY * mass) / GamePanel.scaleFactor * GamePanel.slowMo;
        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), parent.getCenterY() + (y) + groundOffset - 1 * isInverted, parent, addNewForce, force, checkPlatforms)) {
            return true;
        }
        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 2, parent.getCenterY() + (y) + groundOffset - 1 * isInverted, parent, addNewForce, force, checkPlatforms)) {
            return true;
        }
        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 1, parent.getCenterY() + (y) + groundOffset - 1 * isInverted, parent, addNewForce, force, checkPlatforms)) {
            return true;
        }
        if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 1, parent.getCenterY() + (y) + groundOffset - 1 * isInverted, parent, addNewForce, force, checkPlatforms)) {
            return true;
        }
        return false;
    }

    private void jump(double vel) {
    }

    public void invert() {

    }

    public void swim(char d) {

    }

    @Override
    public void jump() {

    }

    public void waterJump() {

    }

    @Override
    public void stop() {
        left = false;
        right = false;
    }

    public void swimUp() {

    }

    public void swimDown() {

    }

    @Override
    public void moveRight() {
        // Walking intent is ignored only while swimming in water, but the sprite still turns to
        // face the pressed direction.
        if (!inWater || (inWater && !swim)) {
            right = true;
            still = false;
            left = false;
            hasMoved = true;
            lastRight = true;
        }
        parent.xFlip = false;
    }

    @Override
    public void moveLeft() {
        if (!inWater || (inWater && !swim)) {
            left = true;
            still = false;
            right = false;
            hasMoved = true;
            lastRight = false;
        }
        parent.xFlip = true;
    }

    public void jumpReleased() {

    }

    public void setWind(double angle, double speed) {

    }

    public void drawSlopeSensors(Graphics2D g, int x, int y) {
        g.setColor(Color.white);
        int correction = 0;

        if (isInverted == -1) {
            correction = -1;
        }
        // drawRect with zero width and height outlines a single pixel, so each call marks one
        // sensor point.
        g.drawRect((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset - isInverted, 0, 0);
        g.drawRect((int) parent.getCenterX() - 1, (int) parent.getCenterY() + groundOffset - isInverted, 0, 0);
        g.drawRect((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset - isInverted, 0, 0);
        g.drawRect((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset - isInverted, 0, 0);
        g.drawRect((int) parent.getCenterX() + 2, (int) parent.getCenterY() + groundOffset - isInverted, 0, 0);
    }

    public void drawHangingSensors(Graphics2D g, int x, int y) {
        g.setColor(Color.black);

        // The hook box is drawn from posX/posY rather than from the center, using hookX, hookY,
        // hookWidth and hookHeight.
        g.drawRect((int) parent.posX + hookX, (int) parent.posY + hookY, hookWidth, hookHeight);

        g.setColor(Color.white);

        g.drawRect((int) parent.getCenterX() + x + (objectWidth + 1), (int) (parent.getCenterY() + y - isInverted * 10), 0, 0);
        g.drawRect((int) parent.getCenterX() + x - (objectWidth + 1), (int) (parent.getCenterY() + y - isInverted * 10), 0, 0);


    }

    @Override
    public void draw(Graphics2D g, int x, int y) {
        // The two side markers sit on the same columns blocked() probes. The first ground marker
        // trails the center by 2.5 times grandVelX, so it shows the current horizontal speed.
        g.setColor(Color.white);
        g.drawRect((int) parent.getCenterX() + x + objectWidth, (int) (parent.getCenterY() + y), 0, 0);
        g.drawRect((int) parent.getCenterX() + x - objectWidth - 1, (int) parent.getCenterY() + y, 0, 0);

        g.setColor(Color.white);

        g.drawRect((int) (parent.getCenterX() - grandVelX * 2.5), (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
        g.drawRect((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
        g.drawRect((int) parent.getCenterX() - 1, (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
        g.drawRect((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
        g.drawRect((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
        g.drawRect((int) parent.getCenterX() + 2, (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
    }

    /**
     * Same probe pattern as the left half of blocked(), but a plain collision test with no force,
     * and independent of the left/right intent flags.
     */
    public boolean blockedOnLeft() {
        int correction = 0;

        if (isInverted == -1) {
            correction = -1;
        }

        if (parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + correction)) {
            return true;
        }

        for (int i = 1; i < blockedCheckHeight; i = i + 2) {
            if (parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + correction + (i * isInverted))) {
                return true;
            }

            if (parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + correction - (i * isInverted))) {
                return true;
            }
        }
        return false;
    }

    public boolean blockedOnRight() {
        int correction = 0;

        if (isInverted == -1) {
            correction = -1;
        }

        if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + correction)) {
            return true;
        }

        for (int i = 1; i < blockedCheckHeight; i = i + 2) {
            if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + correction + (i * isInverted))) {
                return true;
            }

            if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + correction - (i * isInverted))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Consumes one queued notification per call, split on '-'. A "delete" needs at least five
     * parts, otherwise an error line is printed. Other leading tokens are ignored.
     */
    public void notifications() {
        if (notifications.hasNotification()) {
            String temp = notifications.getNotification();
            String[] temp2 = temp.split("-");

            if (temp2[0].equals("delete")) {

                if (temp2.length > 4 && temp2[1] != null && temp2[2] != null && temp2[3] != null && temp2[4] != null) {

                    if (temp2[1].equals("conveyor")) {

                    }
                } else {
                    System.out.println("ERROR in player->update... incorrect parameters from notification");
                }
            }
        }
    }

    public void setMaxX(double m) {
        maxX = m;
    }

    public void setAccRate(double a) {
        groundAccRate = a;
    }

    public void setAirAccRate(double a) {
        airAccRate = a;
    }

    public void setWaterAccRateX(double a) {
        waterAccRateX = a;
    }

    public void setWaterAccRateY(double a) {
        waterAccRateY = a;
    }

    public void setGroundDecRate(double g) {
        groundDecRate = g;
    }

    public void setAirDecRate(double a) {
        airDecRate = a;
    }

    public void setAgainstWindMin(double a) {
        againstWindMin = a;
    }

    public void setWallJumpPush(double w) {
        wallJumpPush = w;
    }

    public void setJumpVel(double j) {
        jumpVel = j;
    }

    public void setSwimUpAcc(double v) {
        swimUpAcc = v;
    }

    public void setSwimDownAcc(double v) {
        swimDownAcc = v;
    }

    public void setWaterJumpVel(double j) {
        waterJumpVel = j;
    }

    public void setDoubleJumpVel(double d) {
        doubleJumpVel = d;
    }

    public void setMinJumpRelease(int m) {
        minJumpRelease = m;
    }

    public void setMaxFallVel(double m) {
        currentMaxFallVel = m;
    }

    public void setSwimVel(double s) {
        swimVel = s;
    }

    public void setSwimMin(double m) {
        swimMin = m;
    }

    public void setSwimMaxVel(double m) {
        swimMaxVel = m;
    }

    public void setSwimDecel(double d) {
        swimDecel = d;
    }

    public void setMaxWallSlide(double m) {
        maxWallSlide = m;
    }

    public void setWallJumpVel(double w) {
        wallJumpVel = w;
    }

    public void setJumpReleaseRate(double r) {
        jumpReleaseRate = r;
    }

    public void setGroundFriction(double d) {
        groundFriction = d;
    }

    public void setAirFriction(double d) {
        airFriction = d;
    }

    /**
     * Stores 1 - k, so setK1(0.997) gives about 0.003, the default. calcResistance overwrites k1
     * and k2 with its literals whenever the player is out of water and out of honey, so a value
     * set here lasts only until then.
     */
    public void setK1(double k) {
        k1 = 1.0 - k;
    }

    public void setK2(double k) {
        k2 = 1.0 - k;
    }

    public void setMass(double m) {
        mass = m;
    }

    /**
     * Writes the same objectWidth field as setObjectWidth.
     */
    public void setCollisionWidth(int w) {
        objectWidth = w;
    }

    public void setCollisionWidthSpacing(int m) {
        middleXAxisCheck = m;
    }

    public void setCollisionHeadOffSet(int h) {
        headDistanceFromFrame = h;
    }

    public void setObjectWidth(int p) {
        objectWidth = p;
    }

    public void setObjectHeight(int p) {
        objectHeight = p;
    }

    public void setBlockedCheckHeight(int h) {
        blockedCheckHeight = h;
    }

    public void updateArea() {
        area.reset();
        // The collision box is 2 * objectWidth by 2 * objectHeight around the center, shifted by
        // the map's drawing offset. A new Area replaces the old one on each call.
        tempRect = new Rectangle((int) parent.getCenterX() - objectWidth + (int) parent.map.drawingOffsetX, (int) parent.getCenterY() - objectHeight + (int) parent.map.drawingOffsetY, objectWidth * 2, objectHeight * 2);
        area = new Area(tempRect);
        tempRect = null;

    }

    public void addForceX(double f) {
        forceAccumX += f;
    }

    public void addForceY(double f) {
        forceAccumY += f;
    }

    public void addForces() {

    }

    @Override
    public void clear() {
        // Zeroes all accumulated and external motion and restores double-jump eligibility.
        // initialGroundCheck must come last so grounded is recomputed from the current position
        // with zero force.
        extAccelY = 0;
        extAccelX = 0;
        grandVelY = 0;
        grandVelX = 0;

        accAccumY = 0;
        accAccumX = 0;
        doubleJump = false;
        jump = false;
        hasMoved = false;
        dJumpAble = true;

        initialGroundCheck();
    }

    @Override
    public void addVelX(double accelIn) {
        // Adds to the accumulator rather than to grandVelX, so the change shows up in velocity at
        // the next calcForces.
        accAccumX += accelIn;
    }

    @Override
    public void addVelY(double accelIn) {
        accAccumY += accelIn;
    }

    @Override
    public void setVelX(double accelIn) {
        accAccumX = accelIn;
    }

    /**
     * Also clears the intent flags; otherwise the next calcForces would add accelX back straight
     * away.
     */
    public void nullVelocityX() {
        grandVelX = 0;
        accAccumX = 0;
        right = false;
        left = false;
    }

    @Override
    public void setVelY(double accelIn) {
        accAccumY = accelIn;
    }

    @Override
    public void turnOffInvert() {
        // inverted, the boolean that isInverted() reports, is a separate field from the int
        // multiplier isInverted. This method clears only the boolean before calling invert().
        inverted = false;
        invert();
    }

    @Override
    public boolean isInverted() {
        return inverted;
    }

    @Override
    public int getInverted() {
        return isInverted;
    }

    @Override
    public boolean isInWater() {
        return inWater;
    }

    @Override
    public boolean isGrounded() {
        return grounded;
    }

    @Override
    public boolean isMovingLeft() {
        return left;
    }

    @Override
    public boolean isMovingRight() {
        return right;
    }

    @Override
    public boolean isHanging() {
        return hanging;
    }

    @Override
    public double getVelX() {
        return grandVelX;
    }

    @Override
    public double getVelY() {
        return grandVelY;
    }

    @Override
    public int getDrawingOffsetX() {
        return 0;
    }

    @Override
    public int getDrawingOffsetY() {
        return 0;
    }

    public void stopHanging() {
        // Moves 2 pixels in the gravity direction, re-enables both axes, shows the falling
        // animation and flips the sprite's facing.
        hanging = false;
        parent.posY += (isInverted * 2);
        canYAxis = true;
        canXAxis = true;
        parent.begin = falling;
        parent.xFlip = !parent.xFlip;
    }

    @Override
    public boolean getPlayerControlled() {
        return canControl;
    }
}
