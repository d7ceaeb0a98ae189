/*
 * Runs the shared grid search where every in-bounds cell is passable, always without diagonal
 * moves, whatever diagonal is passed.
 */
package AI;

import Maps.Map;

import java.util.ArrayList;

public class OverworldPathMaker extends Pathfinding {

	public static ArrayList<PathPoint> findPath(Map map, double x, double y, double tx, double ty, int gridSize, boolean diagonal){
		return findPath(new OverworldCheckerGenerate(map),x,y,tx,ty,gridSize,false);
	}
			
}
