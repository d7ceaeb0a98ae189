/*
 * A search node at a cell centre, holding its scores and a parent link that forms the path.
 */
package AI;

public class PathPoint {
	public int x,y;
	//prev, target, total
	int G,H,F;
	/**
	 * Null only for the start point; getPathBack stops when it reaches this.
	 */
	PathPoint parent;
	
	public PathPoint(int x, int y, PathPoint parent){
		this.x = x;
		this.y = y;
		this.parent = parent;
	}
	/**
	 * With a parent, G becomes the parent's G plus the step cost passed in, H the heuristic, and F
	 * their sum. A root point gets H and F of zero and keeps its G field at zero.
	 */
	void calcScore(int targetX, int targetY, int G, int gridSize){
		if(parent == null){
			H = 0;
			G = 0;
			F = 0;
		}
		else{
			this.G = parent.G+G;
			this.H = manhatten(this.x,this.y,targetX,targetY,gridSize);
			F = this.G + this.H;
		}
	}
	
	protected int getParentG(){
		if(parent == null) return 0;
		return parent.G;
	}
	
	/**
	 * Counts steps along each axis by adding gridSize until the target is passed, so a partial
	 * step counts as one. From x 8 to 40 with gridSize 16 gives 2 steps. The sum is scaled by
	 * Pathfinding.manhatten.
	 */
	private static int manhatten(int x, int y, int targetX, int targetY,int gridSize){
		int score = 0;
		if(targetX > x){
			while(x < targetX){
				x += gridSize;
				score++;
			}
		}
		else if(targetX < x){
			while(x > targetX){
				x -= gridSize;
				score++;
			}
		}
		if(targetY > y){
			while(y < targetY){
				y += gridSize;
				score++;
			}
		}
		else if(targetY < y){
			while(y > targetY){
				y -= gridSize;
				score++;
			}
		}
		return score*Pathfinding.manhatten;
	}
	
	/**
	 * Recomputes G and F after a re-parent, keeping the H already stored.
	 */
	void calcScoreNoH(int targetX, int targetY, int G){
		if(parent == null){
			H = 0;
			G = 0;
			F = 0;
	    }
		else{
			this.G = parent.G+G;
			this.F = this.G + this.H;
		}
	}
}
