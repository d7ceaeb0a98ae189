/*
 * A stationary enemy that keeps up to three wasps hovering at points around its centre. The
 * constructor scales difficulty from the maze cell's treasureScore and computes the centre from
 * the first frame. initialize must follow, since it picks the hover points and spawns the first
 * three wasps. Each updateMe tick waits respawnDelay ticks, then refills a random slot queued
 * through setRespawnWasp while the totalWasps budget lasts. Being hit sends every wasp after the
 * closest player.
 */
package WelteVo.RobotWorld;

import WelteVo.BadGuy;
import WelteVo.MapPopulator;

import Behaviors.Animation;

import Collectables.Collectable;
import Collectables.SmallHeart;

import Game.GameMode;
import Game.GamePanel;
import Game.ObjectNode;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Player;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.IntWrapper;
import Utilities.Vector2;

import java.util.ArrayList;
import java.util.HashMap;

public class WaspNest extends BadGuy
{
    ObjectNode objectList;
    int waspId = 0;

    /**
     * Centre of the nest, and the three hover points chosen by setPoints.
     */
    int cX, cY;
    int p1x, p1y;
    int p2x, p2y;
    int p3x, p3y;

    Wasp[] wasps = new Wasp[3];

    int uniquee;
    /**
     * Slot numbers waiting for a new wasp; updateMe treats 1 and 2 as those slots and any other
     * value as slot 3.
     */
    ArrayList<IntWrapper> respawn = new ArrayList<IntWrapper>();
    int respawnCount, respawnDelay = 80;
    int waspPoints = 1;

    Map map;
    int totalWasps = 12;

    public WaspNest(Map map, int xIn, int yIn, float healthIn, HashMap imagesMap, ObjectNode objectList, int unique)
    {
	this.map = map;

	x = xIn;
	y = yIn;
	health = healthIn;

	aggressiveness = map.aggressiveness();

	affectedByExternalForces = false;
	uniquee = unique;

	// All movement collision boxes are empty; the hit area is damColl[0].
	horCollX = 0;
	horCollY = 0;
	horCollW = 0;
	horCollH = 0;
	verCollX = 0;
	verCollY = 0;
	verCollW = 0;
	verCollH = 0;

	damColl[0] = new Bounds(2, 1, 20, 14);

	expOffY = -1;

	this.objectList = objectList;

	collidable = false;
	burnLayer = 8;

	// With treasureScore 25, scale is 0.5: aggressiveness 1.0 becomes 1.5, health grows by half,
	// totalWasps becomes 18, respawnDelay becomes 53, and resistance is multiplied by 1.5^4, about
	// 5.06.
	float scale = UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore / 50f;
	aggressiveness += aggressiveness * scale;
	health += health * scale;

	totalWasps = Math.round(totalWasps * aggressiveness);
	respawnDelay = (int) (respawnDelay / aggressiveness);

	hasRank = true;
	resistance *= Math.pow(aggressiveness, 4);
	setRank();

	// Speed -1 holds one frame; the update applies its image before the centre is read from frame.
	current = new Animation(this, "waspnest", alt + "default", -1, imagesMap);
	current.update();

	cX = (int) (x + frame.getWidth() / 2);
	cY = (int) (y + frame.getHeight() / 2);
    }

    public void initialize()
    {
	setPoints();

	Wasp w = new Wasp(map,
		cX, cY,
		"",
		GameMode.badGuyHealth("wasp") * MapPopulator.healthMult,
		GamePanel.objectAnimMap,
		"wasp" + (waspId - 1),
		2, 1,
		this
		);
	w.setTargetLocation((int) p1x + 6, (int) p1y + 4);
	// Keys are unique per nest and per wasp, e.g. w7w0, w7w1 and w7w2 for unique 7.
	objectList.insert("w" + uniquee + "w" + waspId++, w);
	wasps[0] = w;
	w.addScore = true;

	w = new Wasp(map,
		cX, cY,
		"",
		GameMode.badGuyHealth("wasp") * MapPopulator.healthMult,
		GamePanel.objectAnimMap,
		"wasp" + (waspId - 1),
		2, 2,
		this
		);
	w.setTargetLocation((int) p2x + 6, (int) p2y + 4);
	objectList.insert("w" + uniquee + "w" + waspId++, w);
	wasps[1] = w;
	w.addScore = true;

	w = new Wasp(map,
		cX, cY,
		"",
		GameMode.badGuyHealth("wasp") * MapPopulator.healthMult,
		GamePanel.objectAnimMap,
		"wasp" + (waspId - 1),
		2, 3,
		this
		);
	w.setTargetLocation((int) p3x + 6, (int) p3y + 4);
	objectList.insert("w" + uniquee + "w" + waspId++, w);
	wasps[2] = w;
	w.addScore = true;
    }

    public void dropCollectable(ArrayList<Collectable> collectableList)
    {
	collectableList.add(new SmallHeart((int) x + getImageWidth() / 2, (int) y + getImageHeight() / 2, GamePanel.objectAnimMap));
    }

    protected void setRespawnWasp(int i)
    {
	IntWrapper ii = new IntWrapper();
	ii.x = i;
	respawn.add(ii);
    }

    public void updateMe()
    {
	// Wraps the id counter well before int overflow.
	if (waspId > Integer.MAX_VALUE - 100) {
	    waspId = 0;
	}
	current.update();

	// The counter stops at respawnDelay, so once the delay has passed, a newly queued slot refills
	// on the next tick.
	if (respawnCount < respawnDelay) {
	    respawnCount++;
	} else if (!respawn.isEmpty() && totalWasps > 0) {
	    respawnCount = 0;

	    // The Dice.roll result minus one is used as a zero-based index into the queue.
	    int rand = Dice.roll(respawn.size()) - 1;
	    int val = (int) respawn.get(rand).x;
	    respawn.remove(rand);

	    if (val == 1) {
		Wasp w = new Wasp(map,
			cX, cY,
			"",
			GameMode.badGuyHealth("wasp") * MapPopulator.healthMult,
			GamePanel.objectAnimMap,
			"wasp" + (waspId - 1),
			2, 1,
			this
			);
		w.setTargetLocation((int) p1x + 6, (int) p1y + 4);
		objectList.insert("w" + uniquee + "w" + waspId++, w);
		wasps[0] = w;
		// Each respawn spends one from totalWasps; the initial three do not.
		totalWasps--;
	    } else if (val == 2) {
		Wasp w = new Wasp(map,
			cX, cY,
			"",
			GameMode.badGuyHealth("wasp") * MapPopulator.healthMult,
			GamePanel.objectAnimMap,
			"wasp" + (waspId - 1),
			2, 2,
			this
			);
		w.setTargetLocation((int) p2x + 6, (int) p2y + 4);
		objectList.insert("w" + uniquee + "w" + waspId++, w);
		wasps[1] = w;
		totalWasps--;
	    } else {
		Wasp w = new Wasp(map,
			cX, cY,
			"",
			GameMode.badGuyHealth("wasp") * MapPopulator.healthMult,
			GamePanel.objectAnimMap,
			"wasp" + (waspId - 1),
			2, 3,
			this
			);
		w.setTargetLocation((int) p3x + 6, (int) p3y + 4);
		objectList.insert("w" + uniquee + "w" + waspId++, w);
		wasps[2] = w;
		totalWasps--;
	    }
	}
    }

    public void dieMe()
    {
    }

    private void setPoints()
    {
	// Tries eight orientations at radius 20: p1 at angle, p2 45 degrees past it, and p3 45 degrees
	// before it. The inner loop turns p1 by -90 on each pass (270, 180, 90, 0), and the outer pass
	// then shifts by -45 to the diagonals. The first layout with all three points clear is kept;
	// otherwise the last one tried stays.
	int angle = 270;
	int spacing = 20;

	for (int j = 0; j < 2; j++) {
	    for (int i = 0; i < 4; i++) {
		Vector2 vec = new Vector2(cX, cY);
		vec.add(angle, spacing);
		p1x = (int) vec.getX();
		p1y = (int) vec.getY();

		angle += 45;

		vec = new Vector2(cX, cY);
		vec.add(angle, spacing);
		p2x = (int) vec.getX();
		p2y = (int) vec.getY();

		angle -= 90;

		vec = new Vector2(cX, cY);
		vec.add(angle, spacing);
		p3x = (int) vec.getX();
		p3y = (int) vec.getY();

		// if all rest bounds are clear
		if (!GamePanel.getCurrentMap().checkBoundForCollision((int) p1x, (int) p1y)
			&& !GamePanel.getCurrentMap().checkBoundForCollision((int) p2x, (int) p2y)
			&& !GamePanel.getCurrentMap().checkBoundForCollision((int) p3x, (int) p3y)
			) {
		    return;
		}
		angle -= 45;
	    }
	    angle -= 45;
	}
    }

    public void hitMe(Player p)
    {
	// The passed player is ignored; the wasps target whoever is closest to the nest centre.
	Player t = GamePanel.getClosestPlayer(getCenterX(), getCenterY());

	for (Wasp w : wasps) {
	    w.attackPlayer(t);
	}
    }
}
