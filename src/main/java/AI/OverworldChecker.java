package AI;

import Maps.Map;

public class OverworldChecker extends CollisionChecker {
	Map m;
	public OverworldChecker(Map m){
		this.m = m;
	}
	public boolean checkCollision(int x, int y) {
		//Had to check to make sure the x and y are valid indexes
		if (x >= 0 && x < this.m.worldOneTiles.length && y >= 0
				&& y < this.m.worldOneTiles[0].length) {
			// A cell is free only when one of the three tile layers holds a tile there.
			if (this.m.worldOneTiles[x][y] == null && this.m.worldTwoTiles[x][y] == null && this.m.worldThreeTiles[x][y] == null)
				return true;
			return false;
		}
		// Out-of-range cells count as blocked.
		return true;
	}

	public boolean checkWithinTarget(int px, int py, int ex, int ey) {
		// Any cell already on the temporary path counts as reached, so the search stops where it
		// joins that path.
		if(this.m.overworldPathTemporary[px][py]) return true;
		if (px == ex && py == ey)
			return true;
		return false;
		
	}
}
