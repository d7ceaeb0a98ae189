/*
 * Moves an enemy one 16-pixel cell at a time along the edges of solid map tiles, keeping the
 * surface it clings to on one side. The constructor scales damage, aggressiveness and health by
 * the local module's treasure score. initialize picks a starting heading from four edge probes and
 * hands over to getNewDirection. On every third update, updateMe steps by the current velocity and
 * clamps travel to one cell. When a cell is reached it snaps to the 16-pixel grid and calls
 * getNewDirection, which sets the velocity, the sprite's quarter-turn angle and the damage box
 * damColl[0].
 */
package WelteVo.RobotWorld;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.StatusEffects.StunStatusEffect;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;

import Game.GameMode;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Player;

import Utilities.Bounds;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.util.HashMap;

public class WallCrawler extends BadGuy {
    public Map map;
    /**
     * Selects which turning table initialize and getNewDirection use.
     */
    boolean clockwise = true;
    /**
     * Heading codes stored in direction; each pairs with a dir_*X/dir_*Y unit step in screen
     * coordinates, where y grows downward, so up is (0, -1).
     */
    public static char dir_up = 'u';
    public static char dir_down = 'd';
    public static char dir_left = 'l';
    public static char dir_right = 'r';
    public static int dir_leftX = -1;
    public static int dir_leftY = 0;
    public static int dir_rightX = 1;
    public static int dir_rightY = 0;
    public static int dir_upX = 0;
    public static int dir_upY = -1;
    public static int dir_downX = 0;
    public static int dir_downY = 1;
    char direction = dir_up;
    /**
     * Pixels per move step; with pixelsMove 16 a straight run needs eight steps of 2 to cover one
     * cell.
     */
    public static double moveDir = 2.0;
    /**
     * Cell size: updateMe clamps accumulated travel to plus or minus 16 and snaps the position to
     * multiples of 16.
     */
    public static double pixelsMove = 16.0;
    /**
     * Travel since the last heading change; each move* method resets both to zero.
     */
    double pixelsX = 0;
    double pixelsY = 0;
    /**
     * Body size; widthHalf 8 places every collision probe in the middle of the neighbouring
     * 16-pixel cell.
     */
    int width = 16;
    int widthHalf = width / 2;
    boolean reset;
    /**
     * tillMove counts down from tillMoveDelay, so with a delay of 2 the crawler moves on one
     * update in three.
     */
    int tillMove = 0;
    int tillMoveDelay = 2;

    /**
     * tx is reused on every draw; op is static, so all crawlers overwrite the same op in drawMe.
     */
    public AffineTransform tx = new AffineTransform();
    public static AffineTransformOp op;
    /**
     * Quarter turns applied to the sprite: 0 when moving left, 1 up, 2 right, 3 down, as
     * getNewDirection sets them.
     */
    int angle = 0;

    public WallCrawler(Map map, int xIn, int yIn, float healthIn, HashMap imagesMap) {
        this.map = map;
        damage = GameMode.badGuyDamage("wallcrawler") * map.damageScale();
        health = healthIn;
        healthStart = healthIn;
        aggressiveness = map.aggressiveness();
        alwaysUpdate = true;
        affectedByExternalForces = false;

        x = xIn;
        y = yIn;

        // Lower 10-pixel strip, the same box getNewDirection assigns when moving left.
        damColl[0] = new Bounds(0, 6, 16, 10);

        acidHurts = false;

        createCollectable();
        // scale is treasureScore / 50, so a score of 25 gives 0.5 and the lines below multiply
        // damage, aggressiveness and health by 1.5.
        float scale = UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore / 50.0f;
        damage += damage * scale;
        aggressiveness += aggressiveness * scale;
        // The chained assignment keeps healthStart equal to the scaled health.
        healthStart = health += health * (scale);

        // Fourth power of the scaled aggressiveness; aggressiveness 1.5 multiplies resistance by
        // about 5.06.
        resistance *= Math.pow(aggressiveness, 4);

        setRank();
        
        current = new Animation(this, "wallcrawler", alt + "default", 6, imagesMap);

        current.setOffsetX(0 - 3f);
        current.setOffsetY(0f);

    }

 /**
  * In this class velocity is only set by the move* methods, so the crawler has no heading of its
  * own until this or a reset in updateMe calls getNewDirection.
  */
 public void initialize(){
        if (clockwise) {
            // Clockwise start: go left if both left and above are open, otherwise up if above is
            // open, otherwise right if right is open.
            if (!collisionLeft() && !collisionAbove()) {

                direction = dir_left;

            } else if (!collisionAbove()) {

                direction = dir_up;
            } else if (!collisionRight()) {

                direction = dir_right;
            } else if (collisionBelow()) {

                direction = dir_down;
            }
        } else {
            // Counterclockwise start mirrors the clockwise choice, preferring right when right and
            // above are open.
            if (!collisionRight() && !collisionAbove()) {

                direction = dir_right;

            } else if (collisionBelow()) {

                direction = dir_down;
            } else if (!collisionLeft()) {

                direction = dir_left;
            } else if (!collisionAbove()) {

                direction = dir_up;
            }

        }
        getNewDirection();

    }

    /**
     * Probes (x+8, y-8), the middle of the cell above. Floors are 480-pixel bands, and reaching
     * the band's top edge counts as blocked, so the crawler never climbs out of its band.
     */
    public boolean collisionAbove() {

        // Example: at y=500 the floor is 1 and 492 > 480, so the map is probed; at y=488, 480 <=
        // 480 returns true.
        if (this.y - widthHalf <= this.getFloor() * 480) {
            return true;
        }

        return checkCollision(x + widthHalf, y - widthHalf);

    }

    /**
     * Probes (x+8, y+24), the middle of the cell below; passing the next band's top also counts as
     * blocked, e.g. y=460 on floor 0 gives 484 > 480.
     */
    public boolean collisionBelow() {

        if (this.y + (widthHalf + width) > (this.getFloor() + 1) * 480) {
            return true;
        }

        return checkCollision(x + widthHalf, y + (widthHalf + width));
    }

    /**
     * Probes (x-8, y+8), the middle of the cell to the left.
     */
    public boolean collisionLeft() {
        return checkCollision(x - widthHalf, y + widthHalf);
    }

    /**
     * Probes (x+24, y+8), the middle of the cell to the right.
     */
    public boolean collisionRight() {
        return checkCollision(x + (widthHalf + width), y + widthHalf);
    }

    private boolean checkCollision(double x, double y) {
        return map.checkBoundForCollision_CollisionsOnly((int) (x), (int) (y));
    }

    /**
     * Band index of the body centre: y=470 gives 478/480 = floor 0, y=472 gives floor 1.
     */
    public int getFloor() {
        return (int) ((y + widthHalf) / 480.0);
    }

    public void updateMe() {

//walk around perimeter of all objects
        current.update();
        if (xFlip) {
            frame = FlipAnimHorizontally.flipMe(frame);
        }
        reset = false;
        double res = 1;
        if (iced) {
            res = ICED_RESIS;
        }
        // While stunned, neither the position nor the tillMove countdown changes.
        if (!stunned) {

            if (tillMove > 0) {
                tillMove--;
            } else {
                tillMove = tillMoveDelay;

                // ICED_RESIS scales each step; the clamps below still land the crawler exactly on
                // a cell boundary.
                double actualMoveX = velX * res;
                double actualMoveY = velY * res;

                // The comparisons are strict. At 2 px per step, pixelsX is exactly 16 after eight
                // steps, so the ninth step is clamped to 0 and sets reset; crossing one cell takes
                // nine moving updates.
                if (pixelsX + actualMoveX > pixelsMove) {
                    actualMoveX = pixelsMove - pixelsX;
                    reset = true;
                }
                if (pixelsY + actualMoveY > pixelsMove) {
                    actualMoveY = pixelsMove - pixelsY;
                    reset = true;

                }
                if (pixelsX + actualMoveX < -pixelsMove) {
                    actualMoveX = -pixelsMove - pixelsX;
                    reset = true;
                }
                if (pixelsY + actualMoveY < -pixelsMove) {
                    actualMoveY = -pixelsMove - pixelsY;
                    reset = true;
                }
                x += actualMoveX;
                y += actualMoveY;

                pixelsX += actualMoveX;
                pixelsY += actualMoveY;

                if (reset) {
                    // Rounds to the nearest multiple of 16, e.g. x=31.5 gives (39.5/16) = 2, so x
                    // becomes 32. This clears fractional drift from iced steps.
                    x = (int) ((x + widthHalf) / pixelsMove) * pixelsMove;
                    y = (int) ((y + widthHalf) / pixelsMove) * pixelsMove;

                    getNewDirection();
                    // tillMove was just set to 2, so this nested call only decrements it and
                    // reruns the animation and flip steps; it does not move again.
                    updateMe();

                }
            }
        }

    }

    /**
     * For the current heading, first checks the side the crawler clings to: below when moving
     * left, left when up, above when right, right when down. If that side is open it turns into it
     * to wrap round an outer corner. Otherwise, if the way ahead is blocked, it turns toward the
     * far side, or reverses when that is also blocked; else it keeps going. Each clockwise case
     * sets damColl[0] to the 10-pixel strip on the clinging side.
     */
    private void getNewDirection() {
        if (clockwise) {
            if (direction == dir_left) {
                if (!collisionBelow()) {
                    moveDown();
                    angle = 3;
                    damColl[0] = new Bounds(6, 0, 10, 16);
                } else if (collisionLeft()) {
                    if (collisionAbove()) {
                        moveRight();
                        angle = 2;

                        damColl[0] = new Bounds(0, 0, 16, 10);

                    } else {

                        moveUp();
                        angle = 1;
                        damColl[0] = new Bounds(0, 0, 10, 16);
                    }
                } else {
                    moveLeft();
                    angle = 0;

                    damColl[0] = new Bounds(0, 6, 16, 10);
                }
            } else if (direction == dir_up) {
                if (!collisionLeft()) {
                    moveLeft();
                    angle = 0;

                    damColl[0] = new Bounds(0, 6, 16, 10);
                } else if (collisionAbove()) {
                    if (collisionRight()) {
                        moveDown();
                        angle = 3;
                        damColl[0] = new Bounds(6, 0, 10, 16);
                    } else {
                        moveRight();
                        angle = 2;

                        damColl[0] = new Bounds(0, 0, 16, 10);
                    }
                } else {

                    moveUp();
                    angle = 1;
                    damColl[0] = new Bounds(0, 0, 10, 16);
                }
            } else if (direction == dir_right) {
                if (!collisionAbove()) {
                    moveUp();
                    angle = 1;

                    damColl[0] = new Bounds(0, 0, 10, 16);
                } else if (collisionRight()) {
                    if (collisionBelow()) {
                        moveLeft();
                        angle = 0;

                        damColl[0] = new Bounds(0, 6, 16, 10);
                    } else {
                        moveDown();
                        angle = 3;

                        damColl[0] = new Bounds(6, 0, 10, 16);
                    }
                } else {
                    moveRight();
                    angle = 2;

                    damColl[0] = new Bounds(0, 0, 16, 10);
                }
            } else if (direction == dir_down) {
                if (!collisionRight()) {
                    moveRight();
                    angle = 2;

                    damColl[0] = new Bounds(0, 0, 16, 10);
                } else if (collisionBelow()) {
                    if (collisionLeft()) {
                        moveUp();
                        angle = 1;

                        damColl[0] = new Bounds(0, 0, 10, 16);
                    } else {
                        moveLeft();
                        angle = 0;
                        damColl[0] = new Bounds(0, 6, 16, 10);
                    }
                } else {
                    moveDown();
                    angle = 3;
                    damColl[0] = new Bounds(6, 0, 10, 16);
                }
            }
        } else {
            // Mirrored rules that cling to above when moving left, right when up, below when right
            // and left when down. They change only velocity and direction, except the one case
            // below that sets angle 0 and the top strip.
            if (direction == dir_left) {
                if (!collisionAbove()) {
                    moveUp();
                } else if (collisionLeft()) {
                    if (collisionBelow()) {
                        moveRight();
                    } else {
                        moveDown();
                    }
                } else {
                    moveLeft();
                }
            } else if (direction == dir_up) {
                if (!collisionRight()) {
                    moveRight();
                } else if (collisionAbove()) {
                    if (collisionLeft()) {
                        moveDown();
                    } else {
                        moveLeft();
                    }
                } else {
                    moveUp();
                }
            } else if (direction == dir_right) {
                if (!collisionBelow()) {
                    moveDown();
                } else if (collisionRight()) {
                    if (collisionAbove()) {
                        moveLeft();
                    } else {
                        moveUp();
                    }
                } else {
                    moveRight();
                }
            } else if (direction == dir_down) {
                if (!collisionLeft()) {
                    moveLeft();
                } else if (collisionBelow()) {
                    if (collisionRight()) {
                        moveUp();
                    } else {
                        moveRight();

                        angle = 0;

                        damColl[0] = new Bounds(0, 0, 16, 10);
                    }
                } else {
                    moveDown();

                }
            }
        }
    }

    /**
     * Each move* method sets a velocity of moveDir pixels along one axis, restarts the per-cell
     * travel count and records the heading.
     */
    private void moveDown() {
        velX = moveDir * dir_downX;
        velY = moveDir * dir_downY;
        pixelsY = 0;
        pixelsX = 0;
        direction = dir_down;
    }

    private void moveLeft() {
        velX = moveDir * dir_leftX;
        velY = moveDir * dir_leftY;
        pixelsY = 0;
        pixelsX = 0;
        direction = dir_left;
    }

    private void moveRight() {
        velX = moveDir * dir_rightX;
        velY = moveDir * dir_rightY;
        pixelsY = 0;
        pixelsX = 0;
        direction = dir_right;
    }

    private void moveUp() {
        velX = moveDir * dir_upX;
        velY = moveDir * dir_upY;
        pixelsY = 0;
        pixelsX = 0;
        direction = dir_up;
    }

    public void drawMe(Graphics2D g, int x, int y) {
        try {

            if (frame != null) {

                // Rotates by angle times 90 degrees about the frame centre, so the feet face the
                // surface for every heading.
                tx.setToQuadrantRotation(angle, frame.getWidth() / 2, frame.getHeight() / 2);
                // A new op is built because tx changes per crawler and per draw; nearest-neighbour
                // sampling keeps pixel edges sharp when rotating.
                op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
                // When iced, the frame gets a blue tint with a separate amount while hitTimer
                // runs; otherwise it gets a red tint only while hitTimer is positive.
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
                // The parameters x and y are screen offsets added to the world position this.x and
                // this.y.
                g.drawImage(frame, op, (int) (this.x + current.getOffsetX() + x), (int) (this.y + current.getOffsetY() + y));

            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    public void hitMe(Player p) {
        // A player's hit only stuns the crawler; updateMe skips all movement while stunned.
        addStatusEffect(new StunStatusEffect());
    }
}
