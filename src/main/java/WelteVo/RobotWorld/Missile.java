/*
 * A missile enemy launched by a MissileFirer. The constructor sets its speed cap, health and
 * damage, scaling them by the treasure score of its maze module, and picks an animation based on
 * the firer's class. Each updateMe speeds the missile up along its heading, rebuilds a rotated
 * quad hitbox around the sprite centre, runs the FSM (started in MISSILE_STRAIGHT), moves, and
 * then tests every player. Both collisions and checkHit read the quad that updateMe built, so
 * updateMe must run before either of them. Hitting a wall or a player calls the firer's
 * setMissileDelay, and so does dieMe.
 */
package WelteVo.RobotWorld;

import AI.FSM;
import AI.FSMStateFactory;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Effects.ColorTintFilter;

import Game.DebuggerClass;
import Game.GameMode;
import Game.GamePanel;

import Interfaces.MissileFirer;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Bullet;
import Objects.Player;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.Vector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.AffineTransformOp;
import java.util.HashMap;

public class Missile extends BadGuy
{
	public int rotateAmount = 11;

	public int tillRotate = 30;
	public int layer;

	public HashMap imagesMap;

	/**
	 * Shared by every missile; drawMeDark sets it for one intersection test and then clears it to
	 * null.
	 */
	public static Rectangle tempRect;

	public Vector vector = new Vector();

	/**
	 * Heading in radians that was last applied to tx; drawing rotates tx only by the difference
	 * from this value, so tx accumulates the total heading.
	 */
	public double angle;
	public AffineTransform tx = new AffineTransform();
	public static AffineTransformOp op;

	public MissileFirer parent;

	public boolean okayToKill = false;
	/**
	 * Counts down once per update, so checkHit ignores bullets for the first 10 updates; the 11th
	 * update sets okayToKill.
	 */
	public int okayToKillCount = 10;

	public int smokeReleaseMax = 8;
	/**
	 * While alive, one smoke puff is spawned each time this reaches 0, after which it resets to 8,
	 * which gives one puff every 9 updates.
	 */
	public int smokeRelease = smokeReleaseMax;

	public boolean targetPlayer = true;
	public double targetX;
	public double targetY;
	public float maxSpeed = 1.7f;

	public boolean lobTarget = false;

	public Player target;

	/**
	 * The hit quad built in updateMe; it is null until the first updateMe.
	 */
	private Polygon p;

	public Missile(final Map map, final Player p, final double posXSet, final double posYSet, final HashMap imagesMapSet, final MissileFirer parent, final float health)
	{

		super();
		x = posXSet;
		y = posYSet;

		target = p;

		this.parent = parent;

		imagesMap = imagesMapSet;

		vector.setMax(maxSpeed);
		// The missile starts almost at rest, with a heading of straight up on screen; updateMe
		// grows the speed along this heading.
		vector.setY(-0.04f);

		fsm = new FSM(this);
		fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.MISSILE_STRAIGHT));

		this.health = health;
		damage = GameMode.badGuyDamage("missile") * GamePanel.getCurrentMap().damageScale();
		aggressiveness = map.aggressiveness();

		mass = 2;
		expOffX = 0;
		expOffY = 2;
		alwaysUpdate = true;
		dropCharge = Dice.roll(6) - 3;
		collidable = false;
		damColl[0] = new Bounds(5, 2, 10, 6);

		// Example: a treasureScore of 25 gives a scale of 0.5, which raises damage, aggressiveness
		// and health by 50%; resistance is then multiplied by the already scaled aggressiveness to
		// the fourth power.
		float scale = UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore / 50.0f;

		damage += damage * scale;
		aggressiveness += aggressiveness * scale;
		this.health += this.health * scale;
		resistance *= Math.pow(aggressiveness, 4);
		setRank();

		current = new Animation(this, "tractorbros", alt + "missile", -1, imagesMap);

		// The tractorbros animation is the default, and it is replaced when the firer is a
		// LaserBud or a RobotBoss.
		if (parent instanceof LaserBud)
			current = new Animation(this, "laserbud", alt + "missile", -1, imagesMap);
		else if (parent instanceof RobotBoss)
			current = new Animation(this, "robotboss", alt + "missile", -1, imagesMap);
	}

	/**
	 * Keeps the field and the vector cap in step; updateMe uses the field as its threshold for
	 * acceleration.
	 */
	public void setMaxSpeed(final float max)
	{
		maxSpeed = max;
		vector.setMax(maxSpeed);
	}

	@Override
	public void updateMe()
	{
		// code for moving missile
		current.update();

		// Adds 0.04 per update along the heading, so from the initial 0.04 the speed needs about
		// 42 updates to reach 1.7.
		if (vector.normalize() < maxSpeed)
			vector.add(vector.getAngle(), 0.04);

		// hit polygon: a quad spanning 9px behind to 9px ahead of the centre, 3px to either side
		Vector v = new Vector(x + frame.getWidth() / 2, y + frame.getHeight() / 2);
		v.add(-(vector.getAngle() - 180), 9);

		Vector p1 = new Vector(v.getX(), v.getY());
		p1.add(-(vector.getAngle() - 90), 3);

		Vector p2 = new Vector(v.getX(), v.getY());
		p2.add(-(vector.getAngle() + 90), 3);

		Vector v2 = new Vector(x + frame.getWidth() / 2, y + frame.getHeight() / 2);
		v2.add(-(vector.getAngle()), 9);

		Vector p3 = new Vector(v2.getX(), v2.getY());
		p3.add(-(vector.getAngle() + 90), 3);

		Vector p4 = new Vector(v2.getX(), v2.getY());
		p4.add(-(vector.getAngle() - 90), 3);

		// The points go back-left, back-right, front-right, front-left, so the outline forms a
		// loop and does not cross itself.
		p = new Polygon();
		p.addPoint((int) p1.getX(), (int) p1.getY());
		p.addPoint((int) p2.getX(), (int) p2.getY());
		p.addPoint((int) p3.getX(), (int) p3.getY());
		p.addPoint((int) p4.getX(), (int) p4.getY());

		// The quad is built from the position before this update's move, and the player collisions
		// below test that quad.
		fsm.update();

		// code to move in general

		if (iced)
		{
			// When iced, the missile moves only the ICED_RESIS fraction of its velocity.
			x += vector.getX() * ICED_RESIS;
			y += vector.getY() * ICED_RESIS;
		}
		else
		{
			x += vector.getX();
			y += vector.getY();
		}

		for (final Player p : GamePanel.players)
			collisions(p);

		if (okayToKillCount > 0)
			okayToKillCount--;
		else
			okayToKill = true;

		if (!dead)
		{

			if (smokeRelease > 0)
				smokeRelease--;
			else if (smokeRelease == 0)
			{
				smokeRelease = smokeReleaseMax;
				GamePanel.getCurrentMap().addProjectile(2, (int) x, (int) y - 3, "smoke01", 0, true, 0, 0, 0, 0, 2, 0, true, true, false, (short) 0);
			}
		}
	}

	public void collisions(final Player player)
	{

		// Lets a missile that is dead or inactive ignore the remaining players in the same update.
		if (!active || dead)
			return;

		Vector v = new Vector(x + frame.getWidth() / 2, y + frame.getHeight() / 2);
		v.add(-(vector.getAngle() - 180), 9);

		// Tests the same end point the quad's back corners hang from. A wall hit takes priority,
		// so a missile touching a wall and a player in the same update does not damage the player.
		if (GamePanel.getCurrentMap().checkBoundForCollision((int) (v.getX()), (int) (v.getY())))
		{
			die();
			createExplosion();
			GamePanel.playSound("missiledie", (float) x + 5, (float) y + 5);
			parent.setMissileDelay();
		}
		else if (player.getLife() > 0 || DebuggerClass.debug)
		{
			final int x1 = (int) (player.posX);
			final int y1 = (int) (player.posY);
			final int pWidth = player.damWidth;
			final int pHeight = player.damHeight;
			final int x2 = player.damOffX;
			final int y2 = player.damOffY;

			// The player's damage box is the position offset by damOffX/damOffY, with size
			// damWidth by damHeight.
			if (p.intersects(x1 + x2, y1 + y2, pWidth, pHeight))
			{
				die();
				createExplosion();
				GamePanel.playSound("missiledie", (float) x + 5, (float) y + 5);
				player.takeHit(damage, true, false, true);
				parent.setMissileDelay();
			}
		}
	}

	@Override
	public boolean checkHit(final Bullet b, final double posX, final double posY, final double lastPosX, final double lastPosY, final int width, final int height)
	{
		if (!active || isDead() || !okayToKill)
			return false;

		double startX = lastPosX;
		double endX = posX;
		double startY = lastPosY;
		double endY = posY;

		// Orders the endpoints so that start is never greater than end on either axis, giving a
		// rectangle with non-negative width and height.
		if (lastPosX > posX)
		{
			startX = posX;
			endX = lastPosX;
		}

		if (lastPosY > posY)
		{
			startY = posY;
			endY = lastPosY;
		}

		// the bullet moved along one axis only (or not at all): test the span it covered once
		if (startY == endY || startX == endX)
		{
			// Tests a box covering the travelled span, padded by the bullet's size on each side.
			if (p.intersects(startX - width, startY - height, (endX - startX) + width * 2, (endY - startY) + height * 2))
				return true;
		}
		else
		{
			// step along the bullet's velocity and test each point
			for (int h = 0; h < b.velocity.normalize(); h++)
			{
				// Points start from the bullet's current position and step 1px along its velocity:
				// a speed of 3.5 tests h = 0 to 3, which is four boxes of 2*width by 2*height.
				Vector a = new Vector(b.posX, b.posY);
				a.add(b.velocity.getAngle(), h);

				if (p.intersects(a.getX() - width, a.getY() - height, width * 2, height * 2))
					return true;
			}
		}

		return false;
	}

	@Override
	public void playDieSound()
	{
		// Stops any missiledie sound that is playing before starting it again at the missile.
		GamePanel.stopSound("missiledie");
		GamePanel.playSound("missiledie", (float) x + 5, (float) y + 5);
	}

	@Override
	public void dieMe()
	{
		parent.setMissileDelay();
	}

	@Override
	public void drawMe(final Graphics2D g, final int x, final int y)
	{
		try
		{
			if (frame != null)
			{
				// Rotates about the frame centre. The op is static and is rebuilt on each draw, so
				// missiles do not carry one from frame to frame.
				tx.rotate(Math.toRadians(vector.getAngle()) - angle, frame.getWidth() / 2, frame.getHeight() / 2);
				angle = Math.toRadians(vector.getAngle());
				op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BICUBIC);
				// Blue tint when iced, with a separate amount while hitTimer runs; red tint when
				// only hit.
				if (iced)
					if (hitTimer > 0)
						frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, ICE_HIT_TINT_AMOUNT);
					else
						frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, FREEZE_TINT_AMOUNT);
				else if (hitTimer > 0)
					frame = ColorTintFilter.ColorTintFilter(frame, Color.red, BadGuy.HIT_TINT_AMOUNT);

				g.drawImage(frame, op, (int) (this.x + x), (int) (this.y + y));

				if (DebuggerClass.debugObstacles)
				{
					p.translate(x, y);
					g.drawPolygon(p);
				}
			}
		}
		catch (final Exception ex)
		{
			// Any exception is printed, and drawing for this frame is skipped.
			System.out.println(ex + "@object.draw");
		}
	}

	@Override
	public void drawMeDark(final Graphics2D g, final Area d, final int x, final int y)
	{
		try
		{
			if (frame != null)
			{
				tempRect = new Rectangle((int) this.x, (int) this.y, frame.getWidth(), frame.getHeight());
				// Draws only when the sprite's world rectangle overlaps the area d; in that case
				// the rotation bookkeeping runs here as it does in drawMe.
				if (d.intersects(tempRect))
				{
					tx.rotate(Math.toRadians(vector.getAngle()) - angle, frame.getWidth() / 2, frame.getHeight() / 2);
					angle = Math.toRadians(vector.getAngle());
					op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BICUBIC);

					g.drawImage(frame, op, (int) (this.x + x), (int) (this.y + y));
				}

				tempRect = null;
			}
		}

		catch (final Exception ex)
		{
			System.out.println(ex + "@object.draw");
		}
	}

	/**
	 * Takes a boxed Double, so a null argument throws on unboxing.
	 */
	public void setX(final Double x)
	{
		this.x = x;
	}

	public void setY(final Double y)
	{
		this.y = y;
	}

	@Override
	public double getX()
	{
		return x;
	}

	@Override
	public double getY()
	{
		return y;
	}
}
