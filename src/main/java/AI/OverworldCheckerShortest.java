/*
 * Limits the search to in-bounds cells marked true in the map's temporary path grid and blocks all
 * other cells. A search stops early at any cell already set in the actual path grid.
 */
package AI;

import Maps.Map;

public class OverworldCheckerShortest extends CollisionChecker {
	Map m;
	public OverworldCheckerShortest(Map m){
		this.m = m;
	}	
	public boolean checkCollision(int x, int y) {
		if (x >= 0 && x < this.m.worldOneTiles.length && y >= 0
				&& y < this.m.worldOneTiles[0].length) {
			if(this.m.overworldPathTemporary[x][y])
				return false;
			else
				return true;
		}
		return true;
	}

	public boolean checkWithinTarget(int px, int py, int ex, int ey) {
		if(this.m.overworldPathActual[px][py] != null) return true;
		if (px == ex && py == ey)
			return true;
		return false;
	}
}
