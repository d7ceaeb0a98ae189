/*
 * Moves a player character each frame. It reads the player's slots in GamePanel.controls, turns
 * them together with gravity, water, honey and hover state into accumulated velocities, and
 * resolves those against map collision probes to update the parent's position. updateMe is the
 * per-frame entry point: it handles input, then processMovement moves the player by last frame's
 * grandVelX/Y, then calcForces works out new velocities, then animationState picks a sprite.
 * Vertical logic is written once and multiplied by isInverted, which invert() flips between 1 and
 * -1 together with the ground and ceiling probe offsets. Ladders, jet hover and hurt water are
 * side states that stop axis movement, suspend gravity, or damp motion.
 */
package Behaviors;

import Game.GameMode;
import Game.GamePanel;

import Interfaces.HurtWater;
import Interfaces.Movement;

import Objects.Acid;
import Objects.GameObject;
import Objects.Honey;
import Objects.Ladder;
import Objects.Player;
import Objects.Water;

import Utilities.Dice;
import Utilities.NotifyList;
import Utilities.VectorS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;

public class DefaultPlayerMovement extends Behavior implements Movement {
  //control input indices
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
  /**
   * actionButtonOkay and shouldJump are cleared by this class after they trigger an action, so one
   * press triggers it only once.
   */
  public static int actionButtonOkay = 12;
  public static int actionButtonReleased = 13;
  public static int startReleased = 14;
  public static int backReleased = 15;
  public static int controllerPressed = 16;
  public static int shouldJump = 17;

  //general/universal
  public boolean drawArea = true;
  /**
   * Frames that must pass after a jump before letting go of the jump button halves the rise in
   * jumpReleased; set through setMinJumpRelease.
   */
  public int minJumpRelease;

  /**
   * Frames since the last jump, or -1 when not counting. jump(double) sets it to 0, updateMe
   * increments it, and fall() skips downward motion while it is 1 to 3.
   */
  public int jumpLoopins = -1;

  //double jump stuff
  public int timeTillDoubleJump = -1;
  /**
   * Frames an airborne player must wait before jump() may start a hover. updateMe loads it when
   * timeTillDoubleJump is -1 and counts it down to 0.
   */
  public int timeTillDoubleJumpInit = 2;

  //hanging
  public int hangLoopins = -1;

  //position/direction
  public int objectWidth = 7;
  /**
   * Half-extents of the collision box. Side probes sit objectWidth from the centre, and updateArea
   * builds a 2*objectWidth by 2*objectHeight rectangle, 14 by 24 with these defaults. objectHeight
   * also locates the feet for the honey and slope probes.
   */
  public int objectHeight = 12;
  public int middleXAxisCheck = 5;
  public int headDistanceFromFrame = -2;
  /**
   * Offsets for the current gravity direction. invert() swaps them to -13 and 8, and
   * setWidthAndHeight copies them into groundOffset and ceilingOffset on each processMovement
   * unless the player is in water.
   */
  public int groundOffsetStandard = 12, ceilingOffsetStandard = -8;
  public int groundOffset = 12;
  public int ceilingOffset = -14;
  public int blockedCheckHeight = 5;
  /**
   * Gravity sign multiplier: 1 normally and -1 when inverted. Vertical probes and forces are
   * multiplied by it so one code path serves both directions.
   */
  public int isInverted = 1;
  public int jumpAnimSpeed = 4;


  //hooking
  public int hookX = 9;
  public int hookY = 0;
  public int hookWidth = 5;
  public int hookHeight = 16;

  //slopes
  public int slopeHeight = 8;

  //ladder Stuff
  public int ladderRange = 2;

  //velocity
  public double velXfromMoving;
  /**
   * Tuning values filled through the setters. accelX and decelX are switched each frame between
   * the ground, air and water rates.
   */
  public double maxX, groundDecRate, airDecRate, waterDecRateX, groundAccRate, airAccRate, waterAccRateX, waterAccRateY, againstWindMin;
  public double velXChecked = 0.0;

  public double accelX = 0.0, decelX = 0.0, windX = 0.0, windY = 0.0;

  public double wallJumpPush, grandVelX, velY, jumpVel, waterJumpVel, swimUpAcc, swimDownAcc, currentMaxFallVel, doubleJumpVel;
  public double velYChecked = 0.0, riseChecked = 0.0;
  public double maxWallSlide, wallJumpVel, grandVelY, jumpReleaseRate, swimMin, swimDecel, swimVel, swimMaxVel;
  /**
   * accAccumX/Y are the accumulated velocities that gravity, input and setVel/addVel change, and
   * calcForces derives grandVelX/Y from them. extAccelX/Y are one-frame additions that are cleared
   * right after use.
   */
  public double accAccumX, accAccumY, extAccelX, extAccelY;

  //drag, resistance and friction
  public double k1 = 0.0030000000000000027, k2 = 0.0030000000000000027, resistance = 1.0, waterResistance = 0.3, honeyResistance = 0.99999999, honeyk1 = 0.06799999999999995, honeyk2 = 0.06799999999999995, hurtWaterResistance = 1.0;
  /**
   * u holds the friction factor picked in calcForces; drag is scratch space for the drag term
   * computed there.
   */
  public double drag = 0.0, u = 0.0, groundFriction = 0.3, airFriction = 0.1, waterFriction = 0.05, mass = 40, gravity = GamePanel.Gravity;
  public double velAccumY, velAccumX, posAccumX = 0.0, posAccumY = 0.0, forceAccumX = 0.0, forceAccumY = 0.0;
  /**
   * Hover fuel counted in frames. updateMe spends 1 per hovering frame, so a full charge of 100
   * lasts 100 frames, and groundCheck refills it whenever the player is grounded.
   */
  public double hoverMax = 100, hoverCharge = hoverMax;

  //booleans
  public boolean left, right, lastRight;
  public boolean hasMoved = false;
  public boolean swimUp, swimDown, still;
  public boolean jump, doubleJump, grounded;
  public boolean inWater, headInWater;
  public boolean faceright, faceleft;
  public boolean hanging = false, hookHang = false, hangingRight;
  /**
   * sReleased becomes true once the jump input has been let go since the last jump. jump()
   * requires it, so holding the button cannot chain jumps.
   */
  public boolean jumpPressed = false, jumpRelease = false, sReleased = false, qReleased = false, dJumpAble = true, inverted = false, bootsAble = true, jumpAnimInit = false;

  //Setter Booleans

  public boolean dJump = true, boots = true, swim = false;
  /**
   * Capability switches set together by initPlayerControlled and removePlayerControlled. canXAxis
   * and canYAxis are also cleared while on a ladder so that collision movement stops.
   */
  public boolean canBeConveyed = false, canYAxis = false, canXAxis = false, canJump = false, canSwim = false, canWallSlide = false, canPlayerControl = false, canCollide = false, canControl = false;
  public boolean updateCycle = true;
  public boolean hovering = false;

  public boolean wasGrounded = false;
  public boolean onLadder = false;
  public boolean hoverForever = false, checkLadderPlatforms = true;

  public Area area;
  /**
   * Base force that blocked() passes to the map, on top of the momentum term.
   */
  float pushForce = 0.1f;

  public NotifyList notifications;
  public Rectangle tempRect;

  //animations
  public Animation running, standing, jumping, falling, exit;

  public Animation ladder;

  int acidCooldownTimerMax = 20;
  int acidCooldownTimer = acidCooldownTimerMax;
  int acidDrop = 4;
  /**
   * Starts equal to acidDrop so the first frame in acid spawns droplets at once. After that,
   * droplets appear every acidDrop + 1 = 5 frames.
   */
  int acidDropCount = acidDrop;

  int smokeCount = 0;

  //sticky keys input saving for ladders
  static int stickyKeysLadderMax = 2;
  /**
   * Frames left of holding left or right on a ladder before it lets go; see
   * ladderReleaseStickyKeys.
   */
  int stickyLadderLeft = stickyKeysLadderMax;
  int stickyLadderRight = stickyKeysLadderMax;

  /**
   * Turns on every movement capability for a player-driven character.
   */
  @Override
  public void initPlayerControlled()
  {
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
  public void removePlayerControlled()
  {
    canControl = false;
    canCollide = false;
    canSwim = false;
    canPlayerControl = false;
    canBeConveyed = false;
    canJump = false;
    canXAxis = false;
    canYAxis = false;
  }

  /**
   * Changes only input handling; the collision and axis switches keep their values.
   */
  @Override
  public void setPlayerControlled(boolean control)
  {
    canControl = control;
  }

  /**
   * Runs one more map probe below the feet, with no added force and the current ladder-platform
   * setting. updateMe calls it after calcForces.
   */
  private void extraCollisions()
  {
    parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset, parent, false, checkLadderPlatforms);
  }

  /**
   * The map may flip the parent's inverted flag when the centre touches a flipper. Calling
   * invert() brings this behaviour's offsets and multiplier in line with that flag.
   */
  private void gravFlipCheck()
  {
    parent.map.checkGravFlippers((int) parent.getCenterX(), (int) parent.getCenterY(), parent);
    if (inverted != ((GameObject) parent).inverted)
    {
      invert();
    }
  }

  /**
   * Acts once per release. sReleased stays true until the next jump, so jumpReleased cuts the rise
   * only on the first frame the button is up.
   */
  @Override
  public void releaseJump()
  {
    if (!sReleased)
    {
      sReleased = true;
      jumpReleased();
    }
  }

  /**
   * Swim-up is set only while the head is under water, so the player cannot push upward while
   * surfacing.
   */
  @Override
  public void moveUp()
  {
    if (inWater)
    {
      if (headInWater)
      {
        swimUp = true;
        swimDown = false;
      }
    }
  }

  @Override
  public void moveDown()
  {
    if (inWater)
    {
      swimDown = true;
      swimUp = false;
    }
  }

  /**
   * Starts a jet hover. It needs no hover already running, no ladder, jetHover on the Player,
   * charge left, and no ground within 4 + grandVelY pixels below; for example grandVelY 1.5 probes
   * offsets 0 to 5. It then cancels vertical velocity, resets sReleased and starts the hover
   * sounds.
   */
  private void setHover()
  {
    if (!hovering && !onLadder)
    {
      if (((Player) parent).jetHover)
      {
        if (hoverCharge == 0)
        {
          return;
        }
        for (int i = 0; i < 4.0 + grandVelY; i++)
        {
          if (exgc(i))
          {
            return;
          }
        }
        if (!hovering)
        {
          GamePanel.playSound("hoverbegin", (float) parent.getCenterX(), (float) parent.getCenterY());
        }

        hovering = true;
        accAccumY = 0.0;
        jumpAnimSpeed = 1;
        jumpRelease = false;

        grandVelY = 0.0;
        sReleased = false;
        GamePanel.playSound("hover", (float) parent.getCenterX(), (float) parent.getCenterY());

      }
      // In hoverForever mode, horizontal acceleration is doubled and ladder platforms are ignored;
      // stopHover restores both.
      if (hoverForever)
      {
        u = 1.5;
        accelX = airAccRate * 2.0;
        checkLadderPlatforms = false;
      }
    }
  }

  /**
   * Ends hovering. The stop sound plays only if the hover loop was playing and the player is
   * airborne. Ladder-platform checks and air acceleration return to normal.
   */
  public void stopHover()
  {
    if (GamePanel.isSoundPlaying("hover"))
    {
      GamePanel.stopSound("hover");
      if (!grounded)
      {
        GamePanel.playSound("hoverstop", (float) parent.getCenterX(), (float) parent.getCenterY());
      }
    }
    checkLadderPlatforms = true;
    accelX = airAccRate;
    hovering = false;
  }

  /**
   * Reports ground i pixels past groundOffset below the centre, probing columns x, x-1, x+1 and
   * x-2 with no force. setHover uses it to refuse a hover close to the ground.
   */
  public boolean exgc(int i)
  {
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset + i, parent, false, 0.0f, checkLadderPlatforms))
    {
      return true;
    }
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 1, (int) parent.getCenterY() + groundOffset + i, parent, false, 0.0f, checkLadderPlatforms))
    {
      return true;
    }
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset + i, parent, false, 0.0f, checkLadderPlatforms))
    {
      return true;
    }
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset + i, parent, false, 0.0f, checkLadderPlatforms))
    {
      return true;
    }
    return false;
  }


  //climbing
  private void releaseLadder()
  {
    // Hands motion back to the collision code with zero velocity, so the player leaves the ladder
    // from rest.
    canXAxis = true;
    canYAxis = true;
    grandVelY = 0.0;
    accAccumY = 0.0;
    grandVelX = 0.0;
    accAccumX = 0.0;
    onLadder = false;
  }
  /**
   * While on a ladder with neither up nor down held, holding left or right for stickyKeysLadderMax
   * consecutive frames lets go. With 2, the first frame drops the counter to 1 and the second to
   * 0, which releases the ladder. Any frame without the key resets the counter to 2.
   */
  private void ladderReleaseStickyKeys(){
    //ignore moving away or up or down inputs
    if (onLadder){
      if (!(GamePanel.controls[((Player) parent).playerNumber][CONTwalkup] || GamePanel.controls[((Player) parent).playerNumber][CONTwalkdown]))
      {
        if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkleft] && stickyLadderLeft > 0)
        {
          stickyLadderLeft--;
        }
        else
        {
          stickyLadderLeft = stickyKeysLadderMax;
        }
        if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkright] && stickyLadderRight > 0)
        {
          stickyLadderRight--;
        }
        else
        {
          stickyLadderRight = stickyKeysLadderMax;
        }
        if (stickyLadderLeft == 0 || stickyLadderRight == 0){
          releaseLadder();
        }
      }
    }
  }

  /**
   * Clearing the velocities and canXAxis/canYAxis means processMovement and calcForces leave the
   * position alone, so only the climb methods move the player. Any hover ends.
   */
  private void setOnLadder()
  {
    grandVelY = 0.0;
    accAccumY = 0.0;
    grandVelX = 0.0;
    accAccumX = 0.0;
    canXAxis = false;
    canYAxis = false;
    onLadder = true;
    stopHover();
  }

  /**
   * Also clears the held space input and marks the jump as released, so the same held button does
   * not start a new hover.
   */
  public void stopHoverForever()
  {
    if (hoverForever)
    {
      sReleased = true;
      GamePanel.controls[((Player) parent).playerNumber][CONTspace] = false;
      stopHover();
    }
  }

  @Override
  public void setHasMoved(boolean b)
  {
    hasMoved = false;
  }

  public enum State
  {
    normal, swimming, climbing, sliding, balloon, hanging
  }

  /**
   * Builds the animations from the parent's image map. In restricted mode both dJump and boots are
   * turned off; boots gates the Q invert in updateMe.
   */
  public DefaultPlayerMovement(Player parentSet)
  {
    parent = parentSet;
    notifications = new NotifyList();
    area = new Area();

    createAnimations();
    if (GamePanel.restricted)
    {
      dJump = false;
      boots = false;
    }
  }

  public void createAnimations()
  {
    standing = new Animation(this.parent, "player", "standing", 6, parent.imagesMap);
    running = new Animation(this.parent, "player", "running", 24, parent.imagesMap);
    falling = new Animation(this.parent, "player", "falling", 3, parent.imagesMap);
    falling.setLoopable(true);
    jumping = new Animation(this.parent, "player", "jumping", 5, parent.imagesMap);
    jumping.setLoopable(true);
    exit = new Animation(this.parent, "player", "exit", 10, parent.imagesMap);

    // The ladder animation is paused; animationState picks its frame directly from the vertical
    // position.
    ladder = new Animation(this.parent, "player", "ladder", -1, parent.imagesMap);
    ladder.setOffsetY(2.0f);
    ladder.pause();
  }


  /**
   * Picks parent.begin. On a ladder it uses the ladder frame; while exiting without control it
   * uses the exit animation; otherwise it chooses running, standing or jumping from the grounded,
   * hover, input and velocity state. It also scales the running speed and restarts the jump
   * animation when a jump was flagged.
   */
  public void animationState()
  {
    // The exit sprite offset depends on exitCounter: exitCounter 20 gives (24 - 10) / 2 = 7. One
    // above exitMin, it is pinned at 22.
    exit.offsetY = (24 - (int) (((Player) parent).exitCounter / 2.0f)) / 2;
    if (((Player) parent).exitCounter == ((Player) parent).exitMin + 1)
    {
      exit.offsetY = 22.0f;
    }
    if (onLadder)
    {
      // Gives a frame from 0 to 3 based on posY: (posY % 8) / 2 when idle, or (posY % 64) / 16
      // while up or down is held. For example, posY 37 gives 2 either way, but the climbing form
      // changes frame only every 16 pixels.
      int step = ((int) parent.posY % 8) / 2;
      if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkup])
      {
        step = ((int) parent.posY % 64) / 16;
      }
      else
      {
        if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkdown])
        {
          step = ((int) parent.posY % 64) / 16;
        }
      }
      parent.begin = ladder;
      ladder.setAnimNum(step);
    }
    else
    {
      if (((Player) parent).exitCounter > ((Player) parent).exitMin && !canControl)
      {
        parent.begin = exit;
      }
      else
      {
        // Grounded and not hovering, or not yet moved, picks a ground pose. If none of the three
        // tests match, the previous animation stays.
        if (((grounded && !hovering) || !hasMoved))
        {
          if (((Player) parent).walking || (grounded && hasMoved && grandVelX != 0.0 && !inWater && ((left || right) && !blocked())))
          {
            parent.begin = running;
          }
          else
          {
            if (grounded && hasMoved && blocked() && !inWater)
            {
              parent.begin = standing;
            }
            else
            {
              if (grounded && hasMoved && !inWater && ((!left && !right) || (grandVelX == 0.0 && grandVelY == 0.0)))
              {
                parent.begin = standing;
              }
            }
          }
        }
        else
        {
          parent.begin = jumping;
        }
      }
    }
    if (grandVelX != 0.0)
    {
      // Running frames speed up with velocity: |grandVelX| 2 gives 17 / 2 = 8 after truncation.
      running.setSpeed((int) (17 / Math.abs(grandVelX)));
    }
    else
    {
      if (((Player) parent).walking)
      {
        running.setSpeed(17);
      }
    }

    if (jumpAnimInit)
    {
      jumping.setAnimNum(0);
      jumpAnimInit = false;
    }
  }

  /**
   * True when the side being walked into has solid map at the probe column, checked at the centre
   * row and at ±1 and ±3 for blockedCheckHeight 5. Each probe hands the map a force of pushForce
   * plus |accAccumX| times mass scaled by scaleFactor and slowMo, negated on the left.
   */
  public boolean blocked()
  {
    float force = (pushForce + (float) (Math.abs(accAccumX) * mass) / GamePanel.scaleFactor * GamePanel.slowMo);
    int correction = 0;
    // When inverted, the probe rows shift one pixel up.
    if (isInverted == -1) correction = -1;
    if (right)
    {
      if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + (correction), parent, false, force))
      {
        return true;
      }
      for (int i = 1; i < blockedCheckHeight; i += 2)
      {
        if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + (correction) + i * isInverted, parent, false, force))
        {
          return true;
        }
        if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + correction - i * isInverted, parent, false, force))
        {
          return true;
        }
      }
    }

    if (left)
    {
      if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + correction, parent, false, -force))
      {
        return true;
      }
      for (int i = 1; i < blockedCheckHeight; i += 2)
      {
        if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + correction + i * isInverted, parent, false, -force))
        {
          return true;
        }
        if (parent.map.checkBoundForCollision_AddX((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + correction - i * isInverted, parent, false, -force))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Per-frame driver, and the order matters. Jump release and hover upkeep run first, then
   * hazards, gravity flips and input, then timers and acceleration rates. Then processMovement
   * moves the player by last frame's grandVelX/Y, calcForces works out the velocities used next
   * frame, and the animation is chosen from the new state.
   */
  @Override
  public void updateMe()
  {
    // Letting go of space marks the jump released, which ends any hover on the next line.
    if (!GamePanel.controls[((Player) parent).playerNumber][CONTspace]) releaseJump();
    if (sReleased || (grounded && !hoverForever)) stopHover();
    if (hovering)
    {
      // Emits a smoke puff every second frame: smokeCount is set to 1 after each puff and counts
      // back to 0. The emission x offset (-3 or 8) and base angle (240 or 330, minus a roll)
      // switch with xFlip, and the player's velocity is added to the puff.
      if (smokeCount > 0)
      {
        smokeCount--;
      }
      else
      {
        smokeCount = 1;
        VectorS vec = new VectorS();
        vec.setAngle(240 - Dice.roll(45));
        int x = -3;
        if (parent.xFlip)
        {
          x = 8;
          vec.setAngle(330 - Dice.roll(45));
        }
        vec.setStep(Dice.random() + 1);
        vec.step();
        parent.map.addProjectile(4, (int) (((Player) parent).getCenterX() + x - 8 + ((Player) parent).getVelX()), (int) (((Player) parent).getCenterY() - 7) + 12, "smoke02", 0, true, 0.0, 0.5, vec.getX() + ((Player) parent).getVelX(), vec.getY() + ((Player) parent).getVelY(), 2, 0, true, true, true, (short) 0);
      }
      // Charge drains one unit a frame. At zero it is pinned to 0 and the hover ends, and setHover
      // refuses to restart until groundCheck refills the charge.
      if (hoverCharge > 0.0 && !hoverForever)
      {
        hoverCharge -= 1.0;
      }
      else
      {
        if (!hoverForever)
        {
          hoverCharge = 0.0;
          stopHover();
        }
      }
    }
    checkIfInAcidOrLava();
    notifications();

    gravFlipCheck();

    if (canControl)
    {
      // A held shop item is thrown first: at 120 degrees when xFlip is set, 60 otherwise, at speed
      // 3.5. If a throw happened or the map consumed an up-action, the up and action inputs are
      // cleared so the same press does not also grab a ladder below.
      if (GamePanel.controls[((Player) parent).playerNumber][actionButtonOkay] && parent.active)
      {
        boolean okay = true;
        if (((Player) parent).shopItem != null)
        {
          int angle = 120;
          if (!parent.xFlip) angle = 60;
          ((Player) parent).shopItem.throwItem(((Player) parent), angle, 3.5);
          ((Player) parent).shopItem = null;
          okay = false;
          GamePanel.controls[((Player) parent).playerNumber][actionButtonOkay] = false;
        }
        if (!okay || parent.map.checkUpActions())
        {
          GamePanel.controls[((Player) parent).playerNumber][CONTwalkup] = false;
          GamePanel.controls[((Player) parent).playerNumber][actionButtonOkay] = false;
        }
      }
      // Up climbs a ladder unless the player is both hovering and in hoverForever mode.
      if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkup] && (!hovering || !hoverForever))
      {
        checkLaddersClimb();
      }

      // Swim-up comes from space, or from up in control scheme 'a' when controllerPressed is not
      // set.
      if ((GamePanel.controls[((Player) parent).playerNumber][CONTwalkup] && GamePanel.controlScheme == 'a' && !GamePanel.controls[((Player) parent).playerNumber][controllerPressed]) || GamePanel.controls[((Player) parent).playerNumber][CONTspace])
      {
        if (headInWater)
        {
          swimUp = true;
        }
      }
      else
      {
        swimUp = false;
      }

      if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkdown] && (!hovering || !hoverForever))
      {
        // Down first tries a ladder. Only with none in reach does it drop a held shop item, let go
        // of a hang or hook, and request swimming down. Letting go of a hook starts hangLoopins at
        // 1.
        Ladder l = checkLaddersClimbDown();
        if (l == null)
        {
          if (((Player) parent).shopItem != null)
          {
            ((Player) parent).shopItem.drop(((Player) parent));
          }
          if (hanging)
          {
            stopHanging();
          }
          else
          {
            if (hookHang)
            {
              hookHang = false;
              hangLoopins = 1;
              canYAxis = true;
              canXAxis = true;
              parent.begin = falling;
            }
          }
          swimDown = true;
        }
      }
      else
      {
        swimDown = false;
      }

      if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkleft])
      {
        moveLeft();
        hasMoved = true;
      }
      else
      {
        left = false;
      }
      if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkright])
      {
        moveRight();
        hasMoved = true;
      }
      else
      {
        right = false;
      }
      // qReleased gives edge detection, so one press of Q flips gravity once; boots must also be
      // enabled.
      if (boots)
      {
        if (GamePanel.CONTq && qReleased)
        {
          invert();
          hasMoved = true;
          qReleased = false;
        }
      }
      if (!GamePanel.CONTq)
      {
        qReleased = true;
      }

      //jumping from input
      if (parent == parent.gp.myPlayer)
      {
        // The local player jumps through jump(), which applies all the rules and sets shouldJump.
        // Other players jump directly when their shouldJump slot is set, and the slot is cleared
        // afterwards.
        if (GamePanel.controls[((Player) parent).playerNumber][CONTspace])
        {
          jump();
        }
      }
      else
      {
        if (GamePanel.controls[((Player) parent).playerNumber][shouldJump])
        {
          jump(jumpVel);
          jumpAnimInit = true;
          jumpAnimSpeed = 4;
          dJumpAble = true;
          doubleJump = false;
          sReleased = false;
          hasMoved = true;
          GamePanel.controls[((Player) parent).playerNumber][shouldJump] = false;
        }
      }
    }

    //counts frames since the last jump
    if (canJump && jumpLoopins >= 0)
    {
      // The counter runs up to 10000 and then returns to -1.
      jumpLoopins++;
      if (jumpLoopins > 10000)
      {
        jumpLoopins = -1;
      }
    }

    // hangLoopins counts from its start value up to 10 and then returns to -1.
    if (hangLoopins >= 0)
    {
      hangLoopins++;
      if (hangLoopins > 10)
      {
        hangLoopins = -1;
      }
    }

    // Counts down to zero and gates the hover in jump(). Being grounded resets it to -1 below, and
    // the first airborne update loads timeTillDoubleJumpInit. With 2, jump() sees 0 on the third
    // update after loading, because jump() runs before this decrement.
    if (timeTillDoubleJump > 0)
    {
      timeTillDoubleJump--;
    }

    // Acceleration and deceleration rates follow the medium: water first, then ground, otherwise
    // air.
    if (inWater)
    {
      accelX = waterAccRateX;
      decelX = waterDecRateX;
    }
    else
    {
      if (grounded)
      {
        accelX = groundAccRate;
        decelX = groundDecRate;
        timeTillDoubleJump = -1;
      }
      else
      {
        if (timeTillDoubleJump == -1)
        {
          timeTillDoubleJump = timeTillDoubleJumpInit;
        }
        accelX = airAccRate;
        decelX = airDecRate;
      }
    }

    if (!right && !left)
    {
      still = true;
    }

    // The collision area follows the player only when canCollide is set.
    if (canCollide)
    {
      updateArea();
    }

    updateCycle = true;

    updateCycle = false;
    wasGrounded = grounded;

    // Ladder release runs before processMovement and calcForces, so a released player moves with
    // collisions in the same frame.
    ladderReleaseStickyKeys();

    processMovement(true);
    calcForces();
    extraCollisions();
    animationState();
  }

  /**
   * Scans ladders in list order for one whose area contains a point from ladderRange down to 1
   * pixel above the feet. The first hit attaches the player if needed, snaps posX to the ladder
   * plus Ladder.playerOffsetX, climbs that many pixels and is returned. With no ladder in reach it
   * returns null.
   */
  public Ladder checkLaddersClimb()
  {
    ArrayList<Ladder> ladders = parent.map.ladders;
    for (Ladder l : ladders)
    {
      for (int i = ladderRange; i > 0; i--)
      {
        if (l.checkWithin(parent.getCenterX(), parent.getBottomY() - i))
        {
          if (!onLadder)
          {
            setOnLadder();
            parent.posX = l.posX + Ladder.playerOffsetX;
          }
          climbUp(i);
          return l;
        }
      }
    }
    return null;
  }

  /**
   * Moves up by the largest step from y down to 1 whose head probe is clear, then releases the
   * ladder if no ladder contains the point 2 pixels above the feet. If every step is blocked, the
   * player stays put.
   */
  public void climbUp(int y)
  {
    for (int i = y; i > 0; i--)
    {
      if (!riseCheck(i, true))
      {
        parent.posY -= i;
        checkLadderDetachClimb();
        return;
      }
    }
  }

  private void checkLadderDetachClimb()
  {
    ArrayList<Ladder> ladders = parent.map.ladders;
    for (Ladder l : ladders)
    {
      if (l.checkWithin(parent.getCenterX(), parent.getBottomY() - 2))
      {
        return;
      }
    }
    releaseLadder();
  }

  /**
   * Mirror of checkLaddersClimb that probes below the feet and moves with climbDown.
   */
  public Ladder checkLaddersClimbDown()
  {
    ArrayList<Ladder> ladders = parent.map.ladders;
    for (Ladder l : ladders)
    {
      for (int i = ladderRange; i > 0; i--)
      {
        if (l.checkWithin(parent.getCenterX(), parent.getBottomY() + i))
        {
          if (!onLadder)
          {
            setOnLadder();
            parent.posX = l.posX + Ladder.playerOffsetX;
          }
          climbDown(i);
          return l;
        }
      }
    }
    return null;
  }

  /**
   * Moves down by the largest step from y down to 1 with no ground under it. If every step is
   * blocked, the player stays put.
   */
  public void climbDown(int y)
  {
    for (int i = y; i > 0; i--)
    {
      if (!isParentOnGround(i, true, false))
      {
        parent.posY += i;
        checkLadderDetachClimbDown();
        return;
      }
    }
  }

  /**
   * Detaches once no ladder contains the point half a pixel below the feet.
   */
  private void checkLadderDetachClimbDown()
  {
    ArrayList<Ladder> ladders = parent.map.ladders;
    for (Ladder l : ladders)
    {
      if (l.checkWithin(parent.getCenterX(), parent.getBottomY() + 0.5))
      {
        return;
      }
    }
    releaseLadder();
  }

  @Override
  public boolean onLadder()
  {
    return onLadder;
  }

  /**
   * Turns input, gravity and swimming into accAccumX/Y, applies drag and friction, and produces
   * grandVelX/Y for the next processMovement. It is skipped on ladders, so climbing keeps velocity
   * at zero.
   */
  public void calcForces()
  {
    if (onLadder)
    {
      return;
    }
    if (right)
    {
      accAccumX += accelX;
    }
    else
    {
      if (left)
      {
        accAccumX -= accelX;
      }
    }

    if (hovering && hoverForever)
    {
      if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkup])
      {
        accAccumY -= accelX;
      }
      else
      {
        if (GamePanel.controls[((Player) parent).playerNumber][CONTwalkdown])
        {
          accAccumY += accelX;
        }
      }
    }

    // Gravity acts only in free air. If vertical velocity crosses from rising to falling this
    // frame while jump is still held, a hover starts at the apex.
    if (!grounded && !hovering && !inWater && !hanging && !hookHang)
    {
      boolean b = accAccumY < 0.0;
      accAccumY += isInverted * gravity;
      if (b && accAccumY >= 0.0 && !sReleased)
      {
        setHover();
      }
    }

    // Swimming up stops the moment the head leaves water: velocity is zeroed and swimUp cleared,
    // so the player floats at the surface.
    if (inWater)
    {
      if (swimUp)
      {
        if (headInWater)
        {
          accAccumY -= isInverted * waterAccRateY;
        }
        else
        {
          accAccumY = 0.0;
          swimUp = false;
        }
      }
      else
      {
        if (swimDown)
        {
          accAccumY += isInverted * waterAccRateY;
        }
      }
    }

    calcResistance();

    if (!inWater)
    {
      if (grounded)
      {
        u = groundFriction;
      }
      else
      {
        u = airFriction;
      }
    }
    else
    {
      u = waterFriction;
    }

    //forces X
    drag = k1 * accAccumX + k2 * (accAccumX * Math.abs(accAccumX));
    // Drag has a linear and a signed quadratic term, and friction then removes a fraction u. For
    // example, accAccumX 2 with k1 = k2 = 0.003 loses 0.006 + 0.012 = 0.018 to become 1.982, and
    // ground friction 0.3 leaves 1.3874. Resistance and hurt water scale only the output, so acid
    // halves grandVelX without reducing the stored value.
    accAccumX -= drag;
    accAccumX -= accAccumX * u;
    grandVelX = accAccumX * resistance * hurtWaterResistance + extAccelX;
    extAccelX = 0.0;

    //forces Y
    drag = k1 * accAccumY + k2 * (accAccumY * Math.abs(accAccumY));
    accAccumY -= drag;

    // Vertical friction applies only in water or while hovering, so a free fall keeps its speed
    // apart from drag.
    if (inWater || hovering)
    {
      accAccumY -= accAccumY * u;
    }
    grandVelY = accAccumY * resistance + extAccelY;
    extAccelY = 0.0;
  }

  /**
   * Looks for the first hurt-water area holding the point 4 pixels below the centre. Any match
   * halves horizontal output through hurtWaterResistance. When hurtCooldownTimer is 0 it also
   * applies an acidpit knockback: -2 when last facing right, 2 otherwise. Acid alone sets inAcid
   * and sprays droplets. Leaving resets the resistance and the droplet counter.
   */
  public void checkIfInAcidOrLava()
  {
    ((Player) parent).inAcid = false;
    if (!parent.map.hurtWaterList.isEmpty())
    {
      for (HurtWater w : parent.map.hurtWaterList)
      {
        if (w.checkWithin((int) parent.getCenterX(), (int) parent.getCenterY() + 4))
        {
          if (w instanceof Acid)
          {
            ((Player) parent).inAcid = true;
            // Droplets spawn when the counter equals acidDrop and then it restarts at 0, so with 4
            // they appear on frames 1, 6, 11 of a stay.
            if (acidDropCount == acidDrop)
            {
              acidDropCount = 0;
              parent.map.addProjectile(4, (int) parent.getCenterX() - 8, (int) ((Acid) w).getY() + 3, ((Acid) w).alt + "acid", 5, true, 0.5, 3.0, ((Player) parent).movement.getVelX() - Dice.random() * 2, -Dice.random() * 2.5, 5, -1, true, true, false, (short) -1);
              parent.map.addProjectile(4, (int) parent.getCenterX() + 2, (int) ((Acid) w).getY() + 3, ((Acid) w).alt + "acid", 5, true, 0.5, 3.0, ((Player) parent).movement.getVelX() + Dice.random() * 2, -Dice.random() * 2.5, 5, -1, true, true, false, (short) -1);
            }
            else
            {
              acidDropCount++;
            }
          }
          hurtWaterResistance = 0.5;
          if (((Player) parent).hurtCooldownTimer == 0)
          {
            if (lastRight)
            {
              ((Player) parent).checkKnockBack(GameMode.badGuyDamage("acidpit"), parent.getCenterX(), parent.getCenterY(), 1, 1,
                      -2, 0, "", true, null, true, true, true);
            }
            else
            {
              ((Player) parent).checkKnockBack(GameMode.badGuyDamage("acidpit"), parent.getCenterX(), parent.getCenterY(), 1, 1,
                      2, 0, "", true, null, true, true, true);
            }
          }
          return;
        }
      }
    }
    hurtWaterResistance = 1.0;
    acidDropCount = acidDrop;
  }

  /**
   * inWater tests the centre and headInWater tests a point 3 pixels toward the ceiling. Once both
   * hold, the scan stops and the jump flags are cleared.
   */
  public void checkIfInWater()
  {
    headInWater = false;
    inWater = false;
    if (!parent.map.waterList.isEmpty())
    {
      for (Water w : parent.map.waterList)
      {
        if (w.checkWithin((int) parent.getCenterX(), (int) parent.getCenterY()))
        {
          inWater = true;
        }
        if (w.checkWithin((int) parent.getCenterX(), (int) Math.floor(parent.getCenterY() - (isInverted * 3))))
        {
          headInWater = true;
        }
        if (inWater && headInWater)
        {
          doubleJump = false;
          jump = false;
          break;
        }
      }
    }
  }

  /**
   * Out of water, honey under the feet (objectHeight below the centre) swaps in the honey drag
   * coefficients and resistance; otherwise the 0.003 defaults return. In water only resistance
   * changes, to waterResistance, and k1 and k2 keep their values.
   */
  private void calcResistance()
  {
    boolean inHoney = false;
    if (!inWater)
    {
      for (Honey h : parent.map.honeyList)
      {
        if (h.checkCollision((int) parent.getCenterX(), (int) parent.getCenterY() + objectHeight))
        {
          inHoney = true;
          break;
        }
      }
      if (inHoney)
      {
        resistance = honeyResistance;
        k1 = honeyk1;
        k2 = honeyk2;
      }
      else
      {
        k1 = 0.0030000000000000027;
        k2 = 0.0030000000000000027;
        resistance = 1.0;
      }
    }
    else
    {
      resistance = waterResistance;
    }

  }

  /**
   * hanging() returns false, so collisions run whenever the player is off a ladder. The horizontal
   * pass, with its slope steps, runs before the vertical pass.
   */
  public void processMovement(boolean addNewForce)
  {
    setWidthAndHeight();
    if (!hanging() && !onLadder)
    {
      xAxisCollisions(false);
      yAxisCollisions(addNewForce);
    }
  }

  /**
   * In water the ground probe moves to 8 and the ceiling to -14 whatever the gravity direction;
   * otherwise the current gravity's standard offsets apply.
   */
  public void setWidthAndHeight()
  {
    if (inWater)
    {
      groundOffset = 8;
      ceilingOffset = -14;
    }
    else
    {
      groundOffset = groundOffsetStandard;
      ceilingOffset = ceilingOffsetStandard;
    }

  }

  /**
   * Rise, then fall, then settle on the ground. Only one of rising and fall moves the player,
   * since each needs grandVelY on its own side of zero.
   */
  public void yAxisCollisions(boolean addNewForce)
  {
    rising(false);
    fall(addNewForce);
    groundCheck(addNewForce);
  }

  /**
   * Always false. processMovement consults this method, while groundCheck and invert read the
   * hanging field.
   */
  public boolean hanging()
  {
    return false;
  }

  /**
   * Steps one pixel at a time from 0 while below |grandVelY|, keeping the last clear offset; the
   * first blocked offset lands the player and resets the jump state. Offsets are whole numbers, so
   * grandVelY 2.5 tries 0, 1 and 2 and moves at most 2. Nothing happens while jumpLoopins is 1 to
   * 3.
   */
  public void fall(boolean addNewForce)
  {
    if (canYAxis)
    {
      if ((jumpLoopins > 0 && jumpLoopins < 4))
      {
        return;
      }
      //falling Y
      if (grandVelY * isInverted > 0.0)
      {
        velYChecked = 0.0;
        for (double i = 0; i < Math.abs(grandVelY); i++)
        {
          if (i > Math.abs(grandVelY))
          {
            i = Math.abs(grandVelY);
          }
          if (!isParentOnGround(i * isInverted, addNewForce, checkLadderPlatforms))
          {
            velYChecked = isInverted * i;
          }
          else
          {
            jumpPressed = false;
            dJumpAble = true;
            grounded = true;
            doubleJump = false;
            jump = false;
            accAccumY = 0.0;
            velY = 0.0;
            break;
          }
        }
        parent.posY += velYChecked;
      }
    }
  }


  /**
   * True when the head probe at ceilingOffset - i from the centre meets the map, sampled at
   * columns x, x+1, x-1 and x+2, with vertical momentum passed as the force.
   */
  public boolean riseCheck(double i, boolean addNewForce)
  {
    float force = (float) (accAccumY * mass) / GamePanel.scaleFactor * GamePanel.slowMo;
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() + ceilingOffset - (int) i, parent, addNewForce, force, false))
    {
      return true;
    }
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 1, (int) parent.getCenterY() + ceilingOffset - (int) i, parent, addNewForce, force, false))
    {
      return true;
    }
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 1, (int) parent.getCenterY() + ceilingOffset - (int) i, parent, addNewForce, force, false))
    {
      return true;
    }
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 2, (int) parent.getCenterY() + ceilingOffset - (int) i, parent, addNewForce, force, false))
    {
      return true;
    }
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 2, (int) parent.getCenterY() + ceilingOffset - (int) i, parent, addNewForce, force, false))
    {
      return true;
    }
    return false;
  }

  /**
   * Moves toward the ceiling the way fall moves toward the ground. Hitting a ceiling zeroes
   * vertical velocity and starts a hover if jump is still held.
   */
  public void rising(boolean addNewForce)
  {
    if (canYAxis)
    {
      //rising Y
      if (grandVelY * isInverted < 0.0)
      {
        velYChecked = 0.0;
        for (double i = 0; i < Math.abs(grandVelY); i++)
        {
          if (!riseCheck(i * isInverted, addNewForce))
          {
            velYChecked = i * isInverted;
          }
          else
          {
            jumpPressed = false;
            if (!sReleased) setHover();
            accAccumY = 0.0;
            break;
          }
        }
        parent.posY -= velYChecked;
      }

      // Makes up to two one-pixel nudges away from the ceiling when the head already overlaps
      // solid map and there is room under the feet.
      if (!inWater)
      {
        for (int i = 0; i < 2; i++)
        {
          if (parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + (ceilingOffset)) || parent.map.checkBoundForCollision((int) parent.getCenterX() + 1, (int) parent.getCenterY() + (ceilingOffset)) || parent.map.checkBoundForCollision((int) parent.getCenterX() - 1, (int) parent.getCenterY() + (ceilingOffset)))
          {
            if (!isParentOnGround(1.0, false, false))
            {
              parent.posY += isInverted;
            }
          }
        }
      }
    }
  }

  /**
   * Pushes out of walls, steps up small ledges, sweeps the horizontal move in 0.1 steps, applies
   * it, then snaps down slopes when grounded.
   */
  public void xAxisCollisions(boolean addNewForce)
  {
    if (canXAxis)
    {
      // Two passes push the player 1 pixel away from a wall overlapped at the centre row and 2
      // pixels above and below, testing the left side first, for up to 6 pixels of correction a
      // frame.
      for (int i = 0; i < 2; i++)
      {
        if (parent.map.checkBoundForCollision(parent.getCenterX() - objectWidth + 1, parent.getCenterY(), parent, addNewForce, false))
        {
          parent.posX += 1.0;
        }
        else
        {
          if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 2, parent.getCenterY(), parent, addNewForce, false))
          {
            parent.posX -= 1.0;
          }
        }
        if (parent.map.checkBoundForCollision(parent.getCenterX() - objectWidth + 1, parent.getCenterY() - 2.0, parent, addNewForce, false))
        {
          parent.posX += 1.0;
        }
        else
        {
          if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 2, (int) parent.getCenterY() - 2, parent, addNewForce, false))
          {
            parent.posX -= 1.0;
          }
        }
        if (parent.map.checkBoundForCollision(parent.getCenterX() - objectWidth + 1, parent.getCenterY() + 2.0, parent, addNewForce, false))
        {
          parent.posX += 1.0;
        }
        else
        {
          if (parent.map.checkBoundForCollision(parent.getCenterX() + objectWidth - 2, parent.getCenterY() + 2.0, parent, addNewForce, false))
          {
            parent.posX -= 1.0;
          }
        }
      }
      //moving right
      if (grandVelX > 0.0)
      {
        //step up slopes, up to 4 pixels
        for (int i = 0; i < 4; i++)
        {
          // Step-up: up to four 1-pixel lifts when moving faster than 1, with the head clear, the
          // player falling, and the foot probe ahead solid. Each lift marks the player grounded
          // and clears vertical velocity.
          if (grandVelX > 1.0 && !parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + (ceilingOffset)) && !parent.map.checkBoundForCollision((int) parent.getCenterX() + 1, (int) parent.getCenterY() + (ceilingOffset)) && !parent.map.checkBoundForCollision((int) parent.getCenterX() - 1, (int) parent.getCenterY() + (ceilingOffset)))
          {
            if (grandVelY * isInverted > 0.0 && parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 3, (int) parent.getCenterY() + groundOffset - 1 * isInverted, parent, addNewForce, false))
            {
              parent.posY -= 1 * isInverted;
              parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() - 11 * isInverted, parent, addNewForce, -2.0f / GamePanel.scaleFactor * GamePanel.slowMo, false);
              grounded = true;
              doubleJump = false;
              jump = false;
              velY = 0.0;
              accAccumY = 0.0;
            }
          }
        }
        // Sweeps in 0.1 steps up to |grandVelX|, with the last step landing exactly on it. The
        // probes ahead, at the correction row and ±3, use (int) i, so grandVelX 0.35 tries 0.1,
        // 0.2, 0.3 and 0.35 all at the edge column. A hit zeroes accAccumX and keeps the last
        // clear distance.
        double i = 0;
        while (i < Math.abs(grandVelX))
        {
          if (i + 0.1 < Math.abs(grandVelX))
          {
            i += 0.1;
          }
          else
          {
            i = Math.abs(grandVelX);
          }
          int correction = 0;
          if (isInverted == -1)
          {
            correction = -1;
          }
          if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 1 + (int) i, (int) parent.getCenterY() + (correction), parent, addNewForce, false) || parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 1 + (int) i, (int) parent.getCenterY() + (correction) + 3, parent, addNewForce, false) || parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth - 1 + (int) i, (int) parent.getCenterY() + (correction) - 3, parent, addNewForce, false))
          {
            accAccumX = 0.0;
            break;
          }
          velXChecked = i;
        }
      }
      else if (grandVelX < 0.0)
      {
        //step up slopes, up to 4 pixels
        for (int i = 0; i < 4; i++)
        {
          if (grandVelX < -1.0 && !parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + (ceilingOffset)) && !parent.map.checkBoundForCollision((int) parent.getCenterX() + 1, (int) parent.getCenterY() + (ceilingOffset)) && !parent.map.checkBoundForCollision((int) parent.getCenterX() - 1, (int) parent.getCenterY() + (ceilingOffset)))
          {
            if (grandVelY * isInverted > 0.0 && parent.map.checkBoundForCollision((int) parent.getCenterX() - 4, (int) parent.getCenterY() + groundOffset - 1 * isInverted, parent, addNewForce, false))
            {
              parent.posY -= 1 * isInverted;
              parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() - 11 * isInverted, parent, addNewForce, -2.0f / GamePanel.scaleFactor * GamePanel.slowMo, false);
              grounded = true;
              doubleJump = false;
              jump = false;
              velY = 0.0;
              accAccumY = 0.0;
            }
          }
        }
        // Leftward mirror of the sweep above, storing a negative distance.
        double i = 0;
        while (i < Math.abs(grandVelX))
        {
          if (i + 0.1 < Math.abs(grandVelX))
          {
            i += 0.1;
          }
          else
          {
            i = Math.abs(grandVelX);
          }
          int correction = 0;
          if (isInverted == -1)
          {
            correction = -1;
          }
          if (parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - (int) i, (int) parent.getCenterY() + (correction), parent, addNewForce, false) || parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - (int) i, (int) parent.getCenterY() + (correction) - 3, parent, addNewForce, false) || parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - (int) i, (int) parent.getCenterY() + (correction) + 3, parent, addNewForce, false))
          {
            accAccumX = 0.0;
            break;
          }
          velXChecked = -i;
        }
      }

      parent.posX += velXChecked;

      // Slope snap: after a grounded move, it looks up to slopeHeight - 1 pixels past the feet for
      // solid map and drops onto it. For example, ground found 3 below moves posY by 3; with none
      // in range, posY stays.
      if (grounded && velXChecked != 0.0)
      {
        for (int i = 0; i < slopeHeight; i++)
        {
          if (parent.map.checkBoundForCollision_CollisionsOnly((int) parent.getCenterX(), (int) parent.getCenterY() + (objectHeight) * isInverted + i * isInverted))
          {
            parent.posY += i * isInverted;
            break;
          }
        }
      }
      velXChecked = 0.0;
    }
  }

  /**
   * Sets parent.layer to 5 and settles grounded from the start position.
   */
  @Override
  public void init()
  {
    parent.layer = 5;
    initialGroundCheck();
  }

  /**
   * Uses a single probe under the centre. On a hit it clears vertical velocity and the jump flags.
   */
  public void initialGroundCheck()
  {
    //initial Ground Check
    if (!parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset, parent, false, (float) (mass * accAccumY / GamePanel.scaleFactor * GamePanel.slowMo), checkLadderPlatforms))
    {
      grounded = false;
    }
    else
    {
      grounded = true;
      accAccumY = 0.0;
      doubleJump = false;
      jump = false;
    }
  }

  /**
   * Four probes at groundOffset under columns x, x-1, x+1 and x-2 set grounded. One-way platforms
   * count only when the player is not moving against gravity and not in endless hover, so the
   * player can jump up through them.
   */
  public void groundCheck(boolean addNewForce)
  {
    if (!hanging)
    {
      boolean platformCheck = false;
      if (grandVelY * isInverted >= 0.0 && (!hovering || !hoverForever)) platformCheck = true;

      if (parent.map != null)
      {
        boolean groundcheck = false;

        if (!groundcheck && parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset, parent, addNewForce, 0.0f, platformCheck))
        {
          groundcheck = true;
        }
        if (!groundcheck && parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 1, (int) parent.getCenterY() + groundOffset, parent, addNewForce, 0.0f, platformCheck))
        {
          groundcheck = true;
        }
        if (!groundcheck && parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset, parent, addNewForce, 0.0f, platformCheck))
        {
          groundcheck = true;
        }
        if (!groundcheck && parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset, parent, addNewForce, 0.0f, platformCheck))
        {
          groundcheck = true;
        }
        grounded = groundcheck;

        // When grounded with a clear head, counts how many consecutive pixels above the foot probe
        // are still solid, up to 6, and lifts the player by that many; solid at 1 and 2 but not 3
        // lifts 2. For each such pixel with input held, horizontal momentum loses 1/2.7 of itself
        // going right or 1/1.9 going left.
        if (grounded && !parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + (ceilingOffset)) && !parent.map.checkBoundForCollision((int) parent.getCenterX() + 1, (int) parent.getCenterY() + (ceilingOffset)) && !parent.map.checkBoundForCollision((int) parent.getCenterX() - 1, (int) parent.getCenterY() + (ceilingOffset)))
        {
          int adder = 0;
          for (int i = 1; i < 7; i++)
          {
            if (!(parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), parent.getCenterY() + groundOffset - (isInverted * i), parent, addNewForce, 0.0f, platformCheck) || parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 2, parent.getCenterY() + groundOffset - (isInverted * i), parent, addNewForce, 0.0f, platformCheck) || parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 1, parent.getCenterY() + groundOffset - (isInverted * i), parent, addNewForce, 0.0f, platformCheck) || parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 1, parent.getCenterY() + groundOffset - (isInverted * i), parent, addNewForce, 0.0f, platformCheck)))
            {
              break;
            }
            adder = i;
            int correction = 0;
            if (isInverted == -1) correction = 0;

            if (right && parent.map.checkBoundForCollision_CollisionsOnly((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset - 2 * isInverted - correction))
            {
              accAccumX -= accAccumX / 2.7;
            }
            else
            {
              if (left && parent.map.checkBoundForCollision_CollisionsOnly((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset - 2 * isInverted - correction))
              {
                accAccumX -= accAccumX / 1.9;
              }
            }
          }
          parent.posY -= adder * isInverted;
        }
      }
    }
    if (grounded)
    {
      hoverCharge = hoverMax;
    }
  }

  /**
   * True when the foot probe y pixels further along gravity meets the map at columns x, x-2, x-1
   * or x+1. Vertical momentum is passed as the force, and checkPlatforms decides whether one-way
   * platforms count.
   */
  public boolean isParentOnGround(double y, boolean addNewForce, boolean checkPlatforms)
  {
    float force = (float) (accAccumY * mass) / GamePanel.scaleFactor * GamePanel.slowMo;
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX(), parent.getCenterY() + y + groundOffset - (1 * isInverted), parent, addNewForce, force, checkPlatforms))
    {
      return true;
    }
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 2, parent.getCenterY() + y + groundOffset - (1 * isInverted), parent, addNewForce, force, checkPlatforms))
    {
      return true;
    }
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() - 1, parent.getCenterY() + y + groundOffset - (1 * isInverted), parent, addNewForce, force, checkPlatforms))
    {
      return true;
    }
    if (parent.map.checkBoundForCollision_AddY((int) parent.getCenterX() + 1, parent.getCenterY() + y + groundOffset - (1 * isInverted), parent, addNewForce, force, checkPlatforms))
    {
      return true;
    }
    return false;
  }

  /**
   * Launches with accAccumY = -vel along gravity: vel 5 gives -5 upright and 5 inverted. In honey
   * it first lifts 1 pixel and plays the honey step. Resistance resets to 1 and jumpLoopins
   * restarts at 0.
   */
  private void jump(double vel)
  {
    if (canYAxis)
    {
      if (resistance == honeyResistance)
      {
        parent.posY -= 1;
        GamePanel.stopSound("honeystep");
        GamePanel.joal.setPitch("honeystep", (float) (1.0 - Dice.random() * 0.16));
        GamePanel.playSound("honeystep", (float) parent.getCenterX(), (float) parent.getCenterY());
      }
      resistance = 1.0;
      jump = true;
      jumpLoopins = 0;
      accAccumY = isInverted * -vel;
      grounded = false;
      jumpPressed = true;
      GamePanel.joal.setPitch("jump", (float) (1.0 - (Dice.random() * 0.08 - 0.04)));
      GamePanel.playSound("jump", (float) parent.getCenterX(), (float) parent.getCenterY());
    }
  }

  /**
   * Toggles gravity on both this behaviour and the parent, swapping the standard offsets and the
   * sign multiplier and clearing velY. Any hang is ended.
   */
  public void invert()
  {
    if (!inverted)
    {
      ((GameObject) parent).inverted = true;
      inverted = true;
      velY = 0.0;
      groundOffsetStandard = -13;
      ceilingOffsetStandard = 8;
      isInverted = -1;
    }
    else
    {
      velY = 0.0;
      ((GameObject) parent).inverted = false;
      inverted = false;
      groundOffsetStandard = 12;
      ceilingOffsetStandard = -8;
      isInverted = 1;
    }
    if (hanging)
    {
      stopHanging();
    }
  }

  /**
   * Adds swimVel in the given direction ('r', 'l', 'u', 'd') and clamps to ±swimMaxVel; swimVel
   * 0.5 with swimMaxVel 2 turns velY 1.8 into 2 on 'd'. Other characters change nothing.
   */
  public void swim(char d)
  {
    switch (d)
    {
      case 'r':
        if (velXfromMoving + swimVel < swimMaxVel)
        {
          velXfromMoving += swimVel;
        }
        else
        {
          velXfromMoving = swimMaxVel;
        }
        break;
      case 'u':
        if (velY - swimVel > -swimMaxVel)
        {
          velY -= swimVel;
        }
        else
        {
          velY = -swimMaxVel;
        }
        break;
      case 'l':
        if (velXfromMoving - swimVel > -swimMaxVel)
        {
          velXfromMoving -= swimVel;
        }
        else
        {
          velXfromMoving = -swimMaxVel;
        }
        break;
      case 'd':
        if (velY + swimVel < swimMaxVel)
        {
          velY += swimVel;
        }
        else
        {
          velY = swimMaxVel;
        }
        break;
    }
  }

  /**
   * Needs free space 6 pixels beyond the head probe (16 above the centre with defaults), the jump
   * released since last time, and no water. A grounded player jumps. Otherwise a coyote probe
   * under a point 2.5 × grandVelX behind still allows a jump, 5 pixels back at grandVelX 2.
   * Failing that, a jetHover player with dJump, dJumpAble and the countdown at 0 starts a hover if
   * nothing is directly underfoot.
   */
  @Override
  public void jump()
  {
    if (!parent.map.checkBoundForCollision_CollisionsOnly((int) parent.getCenterX(), (int) parent.getCenterY() + ceilingOffset + (isInverted * headDistanceFromFrame) - (6 * isInverted)))
    {
      if (sReleased && !inWater)
      {
        if (grounded)
        {
          jump(jumpVel);
          GamePanel.controls[((Player) parent).playerNumber][shouldJump] = true;
          jumpAnimInit = true;
          jumpAnimSpeed = 4;
          dJumpAble = true;
          doubleJump = false;
          sReleased = false;
          hasMoved = true;
        }
        else
        {
          //coyote input buffer
          if (!grounded && parent.map.checkBoundForCollision((int) (parent.getCenterX() - grandVelX * 2.5), (int) parent.getCenterY() + groundOffset + 1 * isInverted, parent, true, true))
          {
            jump(jumpVel);
            GamePanel.controls[((Player) parent).playerNumber][shouldJump] = true;
            jumpAnimInit = true;
            jumpAnimSpeed = 4;
            dJumpAble = true;
            doubleJump = false;
            sReleased = false;
            hasMoved = true;
            ((Player) parent).fallingSince = 0;
          }
          else
          {
            if (((Player) parent).jetHover && dJump && !grounded && dJumpAble && timeTillDoubleJump == 0)
            {
              if (!parent.map.checkBoundForCollision((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset + 1 * isInverted, parent, false, true) && !parent.map.checkBoundForCollision((int) parent.getCenterX() - 1, (int) parent.getCenterY() + groundOffset + 1 * isInverted, parent, false, true) && !parent.map.checkBoundForCollision((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset + 1 * isInverted, parent, false, true) && !parent.map.checkBoundForCollision((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset + 1 * isInverted, parent, false, true))
              {
                setHover();
              }
            }
          }
        }
      }
    }
  }

  /**
   * Works only when the body is in water but the head is out, jumping with waterJumpVel. Unlike
   * jump(), it does not require a released button.
   */
  public void waterJump()
  {
    if (inWater && !headInWater)
    {
      jump(waterJumpVel);
      jumpAnimInit = true;
      jumpAnimSpeed = 4;
      dJumpAble = true;
      sReleased = false;
    }
  }

  @Override
  public void stop()
  {
    left = false;
    right = false;
  }

  public void swimUp()
  {
    if (inWater && canYAxis)
    {
      swimUp = true;
      swimDown = false;
    }
  }

  public void swimDown()
  {
    if (inWater && canYAxis)
    {
      swimDown = true;
      swimUp = false;
    }
  }

  @Override
  public void moveRight()
  {
    // In water with swim enabled the direction flags stay unchanged, but the sprite still turns.
    if (!inWater || (inWater && !swim))
    {
      right = true;
      still = false;
      left = false;
      hasMoved = true;
      lastRight = true;
    }
    parent.xFlip = false;
  }

  @Override
  public void moveLeft()
  {
    if (!inWater || (inWater && !swim))
    {
      left = true;
      still = false;
      right = false;
      hasMoved = true;
      lastRight = false;
    }
    parent.xFlip = true;
  }


  /**
   * Gives variable jump height. While still rising relative to gravity (the signs differ, which
   * also holds at grandVelY 0) and more than minJumpRelease frames into the jump, accAccumY is
   * halved, e.g. -6 to -3, and the counter stops.
   */
  public void jumpReleased()
  {
    if (jumpPressed)
    {
      if (Math.signum(isInverted) != Math.signum(grandVelY))
      {
        if (jumpLoopins > minJumpRelease)
        {
          accAccumY /= 2.0;
          jumpLoopins = -1;
        }
      }
    }
  }

  public void setWind(double angle, double speed)
  {
  }

  /**
   * Marks five foot probe points, one pixel against gravity from groundOffset, as single-pixel
   * white rectangles.
   */
  public void drawSlopeSensors(Graphics2D g, int x, int y)
  {
    g.setColor(Color.white);
    int correction = 0;
    if (isInverted == -1) correction = -1;
    g.drawRect((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset - isInverted, 0, 0);
    g.drawRect((int) parent.getCenterX() - 1, (int) parent.getCenterY() + groundOffset - isInverted, 0, 0);
    g.drawRect((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset - isInverted, 0, 0);
    g.drawRect((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset - isInverted, 0, 0);
    g.drawRect((int) parent.getCenterX() + 2, (int) parent.getCenterY() + groundOffset - isInverted, 0, 0);
  }

  /**
   * Draws the hook box from the parent's top-left position, and two wall probe points 10 pixels
   * toward the ceiling shifted by x and y.
   */
  public void drawHangingSensors(Graphics2D g, int x, int y)
  {

    //collision box
    g.setColor(Color.black);
    g.drawRect((int) parent.posX + hookX, (int) parent.posY + hookY, hookWidth, hookHeight);
    //wall sensors
    g.setColor(Color.white);

    g.drawRect((int) parent.getCenterX() + x + (objectWidth + 1), (int) (parent.getCenterY() + y - 10 * isInverted), 0, 0);
    g.drawRect((int) parent.getCenterX() + x - (objectWidth + 1), (int) (parent.getCenterY() + y - 10 * isInverted), 0, 0);
  }

  /**
   * Debug overlay of the wall probes and of the ground probes used by jump(), including the coyote
   * probe trailing by 2.5 × grandVelX.
   */
  @Override
  public void draw(Graphics2D g, int x, int y)
  {
    //wall sensors
    g.setColor(Color.white);

    g.drawRect((int) parent.getCenterX() + x + objectWidth, (int) (parent.getCenterY() + y), 0, 0);
    g.drawRect((int) parent.getCenterX() + x - objectWidth - 1, (int) parent.getCenterY() + y, 0, 0);

    //ground sensors
    g.setColor(Color.white);

    g.drawRect((int) (parent.getCenterX() - grandVelX * 2.5), (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
    g.drawRect((int) parent.getCenterX(), (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
    g.drawRect((int) parent.getCenterX() - 1, (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
    g.drawRect((int) parent.getCenterX() + 1, (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
    g.drawRect((int) parent.getCenterX() - 2, (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);
    g.drawRect((int) parent.getCenterX() + 2, (int) parent.getCenterY() + groundOffset + 1 * isInverted, 0, 0);

  }

  /**
   * Uses the same rows as blocked(), but with a plain collision check, no force, and no dependence
   * on input.
   */
  public boolean blockedOnLeft()
  {
    int correction = 0;
    if (isInverted == -1) correction = -1;
    if (parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + (correction)))
    {
      return true;
    }
    for (int i = 1; i < blockedCheckHeight; i += 2)
    {
      if (parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + (correction) + i * isInverted))
      {
        return true;
      }
      if (parent.map.checkBoundForCollision((int) parent.getCenterX() - objectWidth - 1, (int) parent.getCenterY() + (correction) - i * isInverted))
      {
        return true;
      }
    }
    return false;
  }

  public boolean blockedOnRight()
  {
    int correction = 0;
    if (isInverted == -1) correction = -1;
    if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + (correction)))
    {
      return true;
    }
    for (int i = 1; i < blockedCheckHeight; i += 2)
    {
      if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + (correction) + i * isInverted))
      {
        return true;
      }
      if (parent.map.checkBoundForCollision((int) parent.getCenterX() + objectWidth, (int) parent.getCenterY() + (correction) - i * isInverted))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Reads one queued notification per call and splits it on '-'.
   */
  public void notifications()
  {
    //handles delete notifications
    if (notifications.hasNotification())
    {
      String temp = notifications.getNotification();
      String[] temp2 = temp.split("-");
      if (temp2[0].equals("delete"))
      {
        if (temp2[1] == null || temp2[2] == null || temp2[3] == null || temp2[4] == null)
        {
          System.out.println("ERROR in player->update... incorrect parameters from notification");
        }
        else
        {
          if (temp2[1].equals("conveyor"))
          {

          }
        }
      }
    }
  }

  public void setMaxX(double m)
  {
    maxX = m;
  }

  public void setAccRate(double a)
  {
    groundAccRate = a;
  }

  public void setAirAccRate(double a)
  {
    airAccRate = a;
  }

  public void setWaterAccRateX(double a)
  {
    waterAccRateX = a;
  }

  public void setWaterAccRateY(double a)
  {
    waterAccRateY = a;
  }

  public void setGroundDecRate(double g)
  {
    groundDecRate = g;
  }

  public void setAirDecRate(double a)
  {
    airDecRate = a;
  }

  public void setAgainstWindMin(double a)
  {
    againstWindMin = a;
  }

  public void setWallJumpPush(double w)
  {
    wallJumpPush = w;
  }

  public void setJumpVel(double j)
  {
    jumpVel = j;
  }

  public void setSwimUpAcc(double v)
  {
    swimUpAcc = v;
  }

  public void setSwimDownAcc(double v)
  {
    swimDownAcc = v;
  }

  public void setWaterJumpVel(double j)
  {
    waterJumpVel = j;
  }

  public void setDoubleJumpVel(double d)
  {
    doubleJumpVel = d;
  }

  public void setMinJumpRelease(int m)
  {
    minJumpRelease = m;
  }

  public void setMaxFallVel(double m)
  {
    currentMaxFallVel = m;
  }

  public void setSwimVel(double s)
  {
    swimVel = s;
  }

  public void setSwimMin(double m)
  {
    swimMin = m;
  }

  public void setSwimMaxVel(double m)
  {
    swimMaxVel = m;
  }

  public void setSwimDecel(double d)
  {
    swimDecel = d;
  }

  public void setMaxWallSlide(double m)
  {
    maxWallSlide = m;
  }

  public void setWallJumpVel(double w)
  {
    wallJumpVel = w;
  }

  public void setJumpReleaseRate(double r)
  {
    jumpReleaseRate = r;
  }

  public void setGroundFriction(double d)
  {
    groundFriction = d;
  }

  public void setAirFriction(double d)
  {
    airFriction = d;
  }

  /**
   * Stores the complement: setK1(0.997) gives 0.0030000000000000027, the default k1.
   */
  public void setK1(double k)
  {
    k1 = 1 - k;
  }

  public void setK2(double k)
  {
    k2 = 1 - k;
  }

  public void setMass(double m)
  {
    mass = m;
  }

  public void setCollisionWidth(int w)
  {
    objectWidth = w;
  }

  public void setCollisionWidthSpacing(int m)
  {
    middleXAxisCheck = m;
  }

  public void setCollisionHeadOffSet(int h)
  {
    headDistanceFromFrame = h;
  }

  public void setObjectWidth(int p)
  {
    objectWidth = p;
  }

  public void setObjectHeight(int p)
  {
    objectHeight = p;
  }

  public void setBlockedCheckHeight(int h)
  {
    blockedCheckHeight = h;
  }

  /**
   * Rebuilds the area as a 2*objectWidth by 2*objectHeight box around the centre, shifted by the
   * map's drawingOffsetX/Y.
   */
  public void updateArea()
  {
    area.reset();
    tempRect = new Rectangle((int) parent.getCenterX() - objectWidth + (int) parent.map.drawingOffsetX, (int) parent.getCenterY() - objectHeight + (int) parent.map.drawingOffsetY, objectWidth * 2, objectHeight * 2);
    area = new Area(tempRect);
    tempRect = null;
  }

  public void addForceX(double f)
  {
    forceAccumX += f;
  }

  public void addForceY(double f)
  {
    forceAccumY += f;
  }

  public void addForces()
  {

  }

  /**
   * Zeroes all velocities, resets the jump flags and rereads the ground, so the player restarts
   * from rest.
   */
  @Override
  public void clear()
  {
    extAccelY = 0.0;
    extAccelX = 0.0;
    grandVelY = 0.0;
    grandVelX = 0.0;
    accAccumY = 0.0;
    accAccumX = 0.0;
    doubleJump = false;
    jump = false;
    hasMoved = false;
    dJumpAble = true;
    initialGroundCheck();
  }

  @Override
  public void addVelX(double accelIn)
  {
    accAccumX += accelIn;
  }

  @Override
  public void addVelY(double accelIn)
  {
    accAccumY += accelIn;
  }

  @Override
  public void setVelX(double accelIn)
  {
    accAccumX = accelIn;
  }

  /**
   * Also drops left and right, so calcForces adds no acceleration next frame.
   */
  public void nullVelocityX()
  {
    grandVelX = 0.0;
    accAccumX = 0.0;
    right = false;
    left = false;
  }

  @Override
  public void setVelY(double accelIn)
  {
    accAccumY = accelIn;
  }

  /**
   * Forces the flag to true so invert() takes its restore branch, which leaves gravity normal even
   * if it already was.
   */
  @Override
  public void turnOffInvert()
  {
    inverted = true;
    invert();
  }

  @Override
  public boolean isInverted()
  {
    return inverted;
  }

  @Override
  public int getInverted()
  {
    return isInverted;
  }

  @Override
  public boolean isInWater()
  {
    return inWater;
  }

  @Override
  public boolean isGrounded()
  {
    return grounded;
  }

  @Override
  public boolean isMovingLeft()
  {
    return left;
  }

  @Override
  public boolean isMovingRight()
  {
    return right;
  }

  @Override
  public boolean isHanging()
  {
    return hanging;
  }

  @Override
  public double getVelX()
  {
    return grandVelX;
  }

  @Override
  public double getVelY()
  {
    return grandVelY;
  }

  @Override
  public int getDrawingOffsetX()
  {
    return 0;
  }

  @Override
  public int getDrawingOffsetY()
  {
    return 0;
  }

  /**
   * Moves 2 pixels along gravity off the hold, hands motion back to collisions, and flips facing.
   */
  public void stopHanging()
  {
    hanging = false;
    parent.posY += isInverted * 2;
    canYAxis = true;
    canXAxis = true;
    parent.begin = falling;
    parent.xFlip = !parent.xFlip;
  }

  @Override
  public boolean getPlayerControlled()
  {
    return canControl;
  }
}
