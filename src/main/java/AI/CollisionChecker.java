/*
 * Asks the current map whether a cell blocks pathfinding; a target counts as reached only on exact
 * coordinates.
 */
package AI;

import Game.GamePanel;

public class CollisionChecker {
	public boolean checkCollision(int x, int y) {
		return GamePanel.getCurrentMap().checkBoundForCollisionPF(x, y);
	}
	public boolean checkWithinTarget(int px, int py, int ex, int ey) {
		if(px == ex && py == ey) return true;
		return false;
	}
}
