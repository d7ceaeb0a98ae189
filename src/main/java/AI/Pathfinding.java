/*
 * A* search over grid cell centres. findPath snaps coordinates to cell centres and seeds the open
 * map with the start point. It then repeatedly moves the lowest-F point to the closed map and
 * stops when the checker reports the target or after MAX_ATTEMPTS expansions; otherwise it expands
 * neighbours through the checker. getPathBack then rebuilds the route from parent links. The open
 * and closed maps and the diagonal flag are static and replaced on each call, so only one search
 * may run at a time.
 */
package AI;

import java.util.ArrayList;
import java.util.HashMap;

public class Pathfinding {

	/**
	 * Heuristic weight per remaining grid step, applied in PathPoint's estimate.
	 */
	static int manhatten = 10;
	static int cardinalScore = 10;
	/**
	 * Diagonal moves cost 14, about 10 times the square root of two, so one diagonal step is
	 * cheaper than two cardinal steps (20).
	 */
	static int diagonalScore = 14;

	/**
	 * Both maps are keyed by "x y" strings of cell-centre coordinates, so each cell appears at
	 * most once in each.
	 */
	static HashMap<String, PathPoint> closed;

	static HashMap<String, PathPoint> open;

	static boolean diagonal;

	public static CollisionChecker collisionChecker = new CollisionChecker();
	
	public static final int MAX_ATTEMPTS = 1000;

	public static int convertToGrid(double x, int gridSize){
		// Snaps a coordinate to the centre of its cell: x 37 with gridSize 16 gives 2*16+8 = 40.
		// The int cast truncates toward zero, so -5 also maps to 8.
		return (((int)(x/gridSize))*gridSize)+gridSize/2;
	}
	
	public static ArrayList<PathPoint> findPath(CollisionChecker c, double x, double y, double tx, double ty, int gridSize, boolean diagonal) {
		
		int sx =  convertToGrid(x,gridSize); //x is converted
		int sy = convertToGrid(y,gridSize); //y is converted
		int ex = convertToGrid(tx,gridSize); //target x is converted
		int ey = convertToGrid(ty,gridSize); //target y is converted
		
		Pathfinding.diagonal = diagonal;
		closed = new HashMap<String, PathPoint>();
		PathPoint start = new PathPoint(sx,sy,null);
		// The start point has no parent, so all of its scores are zero.
		start.calcScore(ex, ey, 0, gridSize);
		
		/*
		 * PathPoint 1, 1 TOTAL: 34, PREV: 14, TARGET: 20
		 * 1 * (14) + 2 * (10) = 34
		 */
		open = new HashMap<String,PathPoint>();
		
		addToOpenList(start);
		
		boolean targetReached = false;
		boolean failedTarget = false;
		
		PathPoint target = null;
		
		//Give up after MAX_ATTEMPTS iterations
		int count = MAX_ATTEMPTS;
		
		while(!targetReached && !failedTarget){
			// The count is decremented first, so expansions run while count goes from 999 down to
			// 0, that is 1000 points; on the next pass it reads -1 and the search fails with a
			// null target.
			count--;
			if(count < 0){
				failedTarget = true;
				break;
			}
			PathPoint p = getCheapestPoint(open);
			// An empty open map means every reachable cell has been expanded without reaching the
			// target.
			if(p==null){
				failedTarget = true;
				break;
			}
			removeFromOpenList(p);
			// Closed before the target test and before expansion, so the neighbours generated next
			// never re-add this cell.
			closed.put(p.x+" "+p.y,p);
			if(c.checkWithinTarget(p.x, p.y, ex, ey)){
				targetReached = true;
				target = p;
				break;
			}
			generateAdjacentSquares(p,ex,ey,gridSize,c);
		}

		// On failure target is null and the result is an empty list.
		return getPathBack(target);
	}
	/*
	 * PathPoint p is parent
	 */
	private static void generateAdjacentSquares(PathPoint p, int targetX, int targetY, int gridSize,CollisionChecker checker) {
		ArrayList<PathPoint> list = new ArrayList<PathPoint>();
		// Each of the eight neighbour blocks follows the same pattern. Skip cells the checker
		// blocks and cells already closed. Add a new cell to open. For a cell already in open,
		// re-parent it to p when its current parent's G is higher than p's G.
		if(!checker.checkCollision(p.x, p.y+gridSize)){
			PathPoint c = new PathPoint(p.x,p.y+gridSize,p);
			c.calcScore(targetX, targetY,cardinalScore, gridSize);
			String t = p.x+" "+(p.y+gridSize);
			if(!closed.containsKey(t)){
				//NOT IN CLOSED LIST
				if(!open.containsKey(t)){
					addToOpenList(c);
				}
				//ALREADY IN OPEN LIST, CHECK IF IT IS CHEAPER
				else{
					//IS CHEAPER
					if(open.get(t).getParentG() > p.G){
						// Example: the existing parent has G 30 and p has G 20, so the point moves
						// under p and its G becomes 20 plus the step cost, while its H is kept.
						open.get(t).parent = p;
						open.get(t).calcScoreNoH(targetX,targetY,cardinalScore);
					}
				}
			}
		}
		if(!checker.checkCollision(p.x, p.y-gridSize)){
			PathPoint c = new PathPoint(p.x,p.y-gridSize,p);
			c.calcScore(targetX, targetY,cardinalScore, gridSize);
			String t = p.x+" "+(p.y-gridSize);
			if(!closed.containsKey(t)){
				if(!open.containsKey(t)){
					addToOpenList(c);
				}
				else{
					if(open.get(t).getParentG() > p.G){
						open.get(t).parent = p;
						open.get(t).calcScoreNoH(targetX,targetY,cardinalScore);
					}
				}
			}
		}
		
		if(!checker.checkCollision(p.x-gridSize, p.y)){
			PathPoint c = new PathPoint(p.x-gridSize,p.y,p);
			c.calcScore(targetX, targetY,cardinalScore, gridSize);
			String t = (p.x-gridSize)+" "+p.y;
			if(!closed.containsKey(t)){
				if(!open.containsKey(t)){
					addToOpenList(c);
				}
				else{
					if(open.get(t).getParentG() > p.G){
						open.get(t).parent = p;
						open.get(t).calcScoreNoH(targetX,targetY,cardinalScore);
					}
				}
			}
		}
		
		if(!checker.checkCollision(p.x+gridSize, p.y)){
			PathPoint c = new PathPoint(p.x+gridSize,p.y,p);
			c.calcScore(targetX, targetY,cardinalScore, gridSize);
			String t = (p.x+gridSize)+" "+p.y;
			if(!closed.containsKey(t)){
				if(!open.containsKey(t)){
					addToOpenList(c);
				}
				else{
					if(open.get(t).getParentG() > p.G){
						open.get(t).parent = p;
						open.get(t).calcScoreNoH(targetX,targetY,cardinalScore);
					}
				}
			}
		}
		
		// The static flag set by findPath decides whether the four corner neighbours are tried.
		if(!diagonal) return;
		if(!checker.checkCollision(p.x-gridSize, p.y+gridSize)){
			PathPoint c = new PathPoint(p.x-gridSize,p.y+gridSize,p);
			c.calcScore(targetX, targetY,diagonalScore, gridSize);
			String t = (p.x-gridSize)+" "+(p.y+gridSize);
			if(!closed.containsKey(t)){
				if(!open.containsKey(t)){
					addToOpenList(c);
				}
				else{
					if(open.get(t).getParentG() > p.G){
						open.get(t).parent = p;
						open.get(t).calcScoreNoH(targetX,targetY,diagonalScore);
					}
				}
			}
		}
		
		if(!checker.checkCollision(p.x+gridSize, p.y+gridSize)){
			PathPoint c = new PathPoint(p.x+gridSize,p.y+gridSize,p);
			c.calcScore(targetX, targetY,diagonalScore, gridSize);
			String t = (p.x+gridSize)+" "+(p.y+gridSize);
			if(!closed.containsKey(t)){
				if(!open.containsKey(t)){
					addToOpenList(c);
				}
				else{
					if(open.get(t).getParentG() > p.G){
						open.get(t).parent = p;
						open.get(t).calcScoreNoH(targetX,targetY,diagonalScore);
					}
				}
			}
		}
		
		if(!checker.checkCollision(p.x-gridSize, p.y-gridSize)){
			PathPoint c = new PathPoint(p.x-gridSize,p.y-gridSize,p);
			c.calcScore(targetX, targetY,diagonalScore, gridSize);
			String t = (p.x-gridSize)+" "+(p.y-gridSize);
			if(!closed.containsKey(t)){
				if(!open.containsKey(t)){
					addToOpenList(c);
				}
				else{
					if(open.get(t).getParentG() > p.G){
						open.get(t).parent = p;
						open.get(t).calcScoreNoH(targetX,targetY,diagonalScore);
					}
				}
			}
		}
		
		if(!checker.checkCollision(p.x+gridSize, p.y-gridSize)){
			PathPoint c = new PathPoint(p.x+gridSize,p.y-gridSize,p);
			c.calcScore(targetX, targetY,diagonalScore, gridSize);
			String t = (p.x+gridSize)+" "+(p.y-gridSize);
			if(!closed.containsKey(t)){
				if(!open.containsKey(t)){
					addToOpenList(c);
				}else{
					if(open.get(t).getParentG() > p.G){
						open.get(t).parent = p;
						open.get(t).calcScoreNoH(targetX,targetY,diagonalScore);
					}
				}
			}
		}

		
	}
	
	/**
	 * Linear scan over the open map; the comparison is strict, so on equal F the first point in
	 * HashMap iteration order wins. An empty map returns null.
	 */
	private static PathPoint getCheapestPoint(HashMap<String, PathPoint> open) {
		//total
		int f = Integer.MAX_VALUE;
		PathPoint cheapest = null;
		for(PathPoint p: open.values()){
			if(p.F < f) {
				cheapest= p;
				f=p.F;
			}
		}
		return cheapest;
	}

	private static void addToOpenList(PathPoint p) {
		String t = p.x+" "+p.y;
		// The first point entered for a cell is kept; re-parenting updates that stored object in
		// place.
		if(!open.containsKey(t)){
			open.put(t, p);
		}
	}
	
	private static void removeFromOpenList(PathPoint p) {
		String t = p.x+" "+p.y;
		open.remove(t);
	}
	
	private static ArrayList<PathPoint> getPathBack(PathPoint target) {
		ArrayList<PathPoint> path = new ArrayList<PathPoint>();
		PathPoint p = target;
		// Walks parent links from the target and stops before the start point, whose parent is
		// null. The list runs from the target backward and omits the start. A null target, or a
		// target that is the start itself, gives an empty list.
		while(p!=null && p.parent != null){
			path.add(p);
			p = p.parent;
		}
		return path;
	}

}
