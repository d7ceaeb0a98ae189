/*
 * Treats every cell inside the bounds of the map's first tile layer as passable and any cell
 * outside as blocked; a target is reached only on an exact match.
 */
package AI;

import Maps.Map;

public class OverworldCheckerGenerate extends CollisionChecker {
	Map m;
	public OverworldCheckerGenerate(Map m){
		this.m = m;
	}
	public boolean checkCollision(int x, int y) {
		if (x >= 0 && x < this.m.worldOneTiles.length && y >= 0
				&& y < this.m.worldOneTiles[0].length) {
			return false;
		}
		return true;
	}

	public boolean checkWithinTarget(int px, int py, int ex, int ey) {
		if (px == ex && py == ey)
			return true;
		return false;
	}
}
