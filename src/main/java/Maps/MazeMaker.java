/*
 * Builds a grid of MazeNode cells and carves openings between them in a fixed sequence of passes.
 * generateMaze runs every pass through the constructor and returns the finished grid. The passes
 * share the nodes' visited and neverVisit flags, plus stopProcessingFlag and processedIsland. In
 * order, they carve randomly depth-first from beside the entrance, prune vertical dead ends,
 * refill emptied cells, join the exit and queued cells, and add a few loops. Each node then sets
 * its tile type, and a breadth-first path from entrance to exit drives the treasure scores.
 */
package Maps;

import Utilities.Dice;
import Utilities.PointInt;

import java.util.ArrayList;
import java.util.HashSet;

public class MazeMaker {
  float initiallyMoreHoriz = .3f; // Factor for preferring horizontal neighbors while carving the maze

  int floorsPerLevel;
  int modulesPerLevel;
  /**
   * The counts are still zero here, so this starts as an empty array. The constructor replaces it
   * with the real grid, addressed as maze[x][y] with x the column and y the floor.
   */
  public MazeNode[][] maze = new MazeNode[modulesPerLevel][floorsPerLevel];
  /**
   * Cells beside the mini-boss corridor that connectAllOthers must later join to the carved map.
   */
  ArrayList<MazeNode> toConnect = new ArrayList<>();

  //whether we should stop processing a maze branch once we find the existing map.
  boolean stopProcessingFlag = false;
  /**
   * Keys like "3x5" (column, floor) for nodes expanded during the current connecting pass. They
   * let processNode tell the island being grown from the rest of the map.
   */
  HashSet<String> processedIsland = new HashSet<>();

  int inARow = 0;
  private int inARowMax = 1;

  public boolean lastDirHoriz = false;

  /**
   * entrance and exit are floor indices on the first and last columns. special 1 adds the robot
   * mini-boss corridor, and exitOnLeft moves the exit icon onto the entrance cell.
   */
  public static MazeNode[][] generateMaze(int floors, int modules, int entrance, int exit, int special, boolean exitOnLeft) {
    MazeMaker mazeMaker = new MazeMaker(floors, modules, entrance, exit, special, exitOnLeft);
    return mazeMaker.maze;
  }

  private MazeMaker(int floors, int modules, int entrance, int exit, int special, boolean exitOnLeft) {
    floorsPerLevel = floors;
    modulesPerLevel = modules;
    maze = new MazeNode[modulesPerLevel][floorsPerLevel];
    generateMazeInternal(entrance, exit, special, exitOnLeft);
  }

  private void generateMazeInternal(int entrance, int exit, int special, boolean exitOnLeft) {
    // Every cell must exist before any pass runs, because the neighbor lookups index the grid
    // directly.
    for (int y = 0; y < floorsPerLevel; y++) {
      for (int x = 0; x < modulesPerLevel; x++) {
        MazeNode node = new MazeNode();
        node.x = x;
        node.y = y;
        maze[x][y] = node;
      }
    }

    // The mini-boss is laid out before carving, so its neverVisit cells are excluded from every
    // later pass.
    switch (special) {
      case 1:
        generateRobotMiniBoss();
        break;
    }

    MazeNode start = maze[0][entrance];

    // The entrance is sealed from carving. Its only way in is the opening to column 1 set just
    // below, which is also why carving starts at column 1.
    start.visited = true;
    start.neverVisit = true;

    start.openRight = true;
    MazeNode current = maze[1][entrance];
    current.openLeft = true;

    // The exit mirrors the entrance: sealed from carving and opened only toward column
    // modulesPerLevel-2, which connectExitToMaze later ties in.
    MazeNode exitOut = maze[modulesPerLevel - 1][exit];
    exitOut.visited = true;
    exitOut.neverVisit = true;
    exitOut.openLeft = true;
    maze[modulesPerLevel - 2][exit].openRight = true;

    if (exitOnLeft)
      start.iconType = MiniMap.ICON_EXIT;
    else
      exitOut.iconType = MiniMap.ICON_EXIT;

    startMazeGeneration(current);
    // Step 3, Remove dead ends and "islands"
    mazeRemoveDeadEndsNorthAndSouth();

    // Pruning can leave cells with no openings that are still marked visited. Clearing visited
    // lets the fill pass and the connecting passes reach them again.
    markEmptyNodesAsNotVisited();
    mazeFillInHorizontalRows();

    // Step 5 Connect to Exit
    connectExitToMaze(modulesPerLevel - 2, exit);

    // Step 6 Connect All Others
    connectAllOthers();

    // Add Loops andClean up
    insertLoops(3);

    // Types are set only after all openings are final, because setType reads the four open flags.
    for (int y = 0; y < floorsPerLevel; y++) {
      for (int x = 0; x < modulesPerLevel; x++) {
        maze[x][y].setType();
      }
    }

    // Step 8 (store item in room to get to it!)
    ArrayList<MazeNode> shortestPath = getShortestPath(start, exitOut);
    generateTreasureValues(shortestPath);
  }

  /**
   * A join counts only when the cell's open-side count rises; otherwise the cell goes back into
   * the pool. loopMax caps attempts at 100, and a neverVisit pick leaves the pool without using up
   * an attempt.
   */
  private void insertLoops(int loops) {
    ArrayList<PointInt> list = new ArrayList<>();
    for (int x = 0; x < maze.length; x++) {
      for (int y = 0; y < maze[x].length; y++) {
        list.add(new PointInt(x, y));
      }
    }

    int loopMax = 100;
    int count = 0;

    while ((loops > 0) && (loopMax > 0) && (list.isEmpty() == false)) {
      count++;


      // The minus one maps a roll of 1..size onto indices 0..size-1. Removing the pick stops it
      // being drawn again unless it is re-added below.
      PointInt i = list.remove(Dice.roll(list.size()) - 1);

      MazeNode node = maze[i.x][i.y];
      if (node.neverVisit)
        continue;

      int sides = node.countConnectedSides();
      // In connect mode a cell already on the map still lists its visited neighbors, so this
      // usually opens a wall to an already reached cell, closing a loop.
      forceConnectNodeToMap(node);
      // If the chosen neighbor was already open to this cell, the flags were already true and the
      // count is unchanged, e.g. 2 before and 2 after, so the attempt does not count.
      if (sides != node.countConnectedSides()) {
        loops--;
      } else {
        list.add(i);
      }
      loopMax--;
    }

    if (list.isEmpty() && loops > 0) {
      System.out.println("WARNING TRIED TO MAKE (" + loops + ") AND FAILED!!! LIST IS EMPTY");
      System.out.println("TRIED (" + count + ") TIMES.");
    }

    if (loopMax == 0) {
      System.out.println("WARNING TRIED TO MAKE (" + loops + ") AND FAILED!!! TRIED 100 TIMES");
      System.out.println("TRIED (" + count + ") TIMES.");
    }
  }

  /**
   * With connectOnceFrom false it only walks into unvisited cells, opening a wall to each before
   * recursing. With it true it also considers visited cells. The first visited cell that is not in
   * processedIsland belongs to the existing map, so the wall to it is opened, stopProcessingFlag
   * is set, and every level of recursion unwinds.
   */
  private void processNode(MazeNode current, boolean connectOnceFrom) {
    if (stopProcessingFlag)
      return;

    ArrayList<MazeNode> neighbors = getNeighbors(current.x, current.y, connectOnceFrom);
    current.visited = true;
    if (connectOnceFrom)
      processedIsland.add(current.x + "x" + current.y);

    while (!neighbors.isEmpty() && stopProcessingFlag == false) {
      MazeNode next = null;
      if (initiallyMoreHoriz != 0) {
        // At 0.3, four candidates give one try (4 * 0.3 truncates to 1), while three or fewer give
        // zero. The horizontal bias therefore applies only when all four neighbors are candidates,
        // and the last try that lands on the same floor wins.
        int tries = (int)(neighbors.size() * initiallyMoreHoriz);
        for (int i = 0; i < tries; i++) {
          MazeNode tryNode = neighbors.get(Dice.roll(neighbors.size()) - 1);
          if (tryNode.y == current.y)
            next = tryNode;
        }
      }
      if (next == null)
        next = neighbors.get(Dice.roll(neighbors.size()) - 1);
      boolean foundOnce = false;
      // A cell that is visited but not expanded in this pass lies outside the island being grown.
      if ((next.visited) && (connectOnceFrom) && (processedIsland.contains(next.x + "x" + next.y) == false)) {
        foundOnce = true;
      }
      // Both cells get their flag so the two sides agree. getConnectedNeighbors reads only the
      // neighbor's side.
      if (next.visited == false || foundOnce) {
        if (next.x > current.x) {
          next.openLeft = true;
          current.openRight = true;
        } else if (next.x < current.x) {
          next.openRight = true;
          current.openLeft = true;
        } else if (next.y > current.y) {
          next.openTop = true;
          current.openBottom = true;
        } else if (next.y < current.y) {
          next.openBottom = true;
          current.openTop = true;
        }
      }

      if (foundOnce) {
        stopProcessingFlag = true;
        return;
      }
      // neighbors was built before earlier recursion, so a candidate may have been visited since.
      // In carving mode no wall is opened to such a candidate.
      next.visited = true;
      neighbors.remove(next);

      // To avoid a stack overflow, check if we just processed the node.
      if (processedIsland.contains(next.x + "x" + next.y) == false)
         processNode(next, connectOnceFrom);
    }
  }

  /**
   * Candidates come in left, right, up, down order and never include neverVisit cells. Visited
   * cells are included only when connectOnce is true.
   */
  private ArrayList<MazeNode> getNeighbors(int x, int y, boolean connectOnce) {
    ArrayList<MazeNode> neighbors = new ArrayList<>();
    if (x > 0) {
      if (maze[x -1][y] != null) {
        if ((connectOnce || !maze[x - 1][y].visited) && maze[x - 1][y].neverVisit == false)
          neighbors.add(maze[x - 1][y]);
      }
    }
    if ((x + 1) < maze.length) {
      if (maze[x + 1][y] != null) {
        if ((connectOnce || !maze[x + 1][y].visited) && maze[x + 1][y].neverVisit == false)
          neighbors.add(maze[x + 1][y]);
      }
    }
    if (y > 0) {
      if (maze[x][y - 1] != null) {
        if ((connectOnce || !maze[x][y - 1].visited) && maze[x][y - 1].neverVisit == false)
          neighbors.add(maze[x][y - 1]);
      }
    }
    if ((y + 1) < maze[x].length) {
      if (maze[x][y + 1] != null) {
        if ((connectOnce || !maze[x][y + 1].visited) && maze[x][y + 1].neverVisit == false)
          neighbors.add(maze[x][y + 1]);
      }
    }

    return neighbors;
  }

  /**
   * A neighbor is returned when its wall facing (x,y) is open. This defines movement for the path
   * search and the treasure scoring.
   */
  private ArrayList<MazeNode> getConnectedNeighbors(int x, int y) {
    ArrayList<MazeNode> neighbors = new ArrayList<>();
    if (x > 0) {
      if (maze[x -1][y] != null) {
        if (maze[x - 1][y].openRight)
          neighbors.add(maze[x - 1][y]);
      }
    }
    if ((x + 1) < maze.length) {
      if (maze[x + 1][y] != null) {
        if (maze[x + 1][y].openLeft)
          neighbors.add(maze[x + 1][y]);
      }
    }
    if (y > 0) {
      if (maze[x][y - 1] != null) {
        if (maze[x][y - 1].openBottom)
          neighbors.add(maze[x][y - 1]);
      }
    }
    if ((y + 1) < maze[x].length) {
      if (maze[x][y + 1] != null) {
        if (maze[x][y + 1].openTop)
          neighbors.add(maze[x][y + 1]);
      }
    }
    return neighbors;
  }

  /**
   * These return null past the grid edge.
   */
  private MazeNode getNodeAbove(MazeNode orig) {
    if ((orig.y - 1) >= 0)
      return maze[orig.x][orig.y - 1];
    return null;
  }
  private MazeNode getNodeBelow(MazeNode orig) {
    if ((orig.y + 1) < maze[orig.x].length)
      return maze[orig.x][orig.y + 1];
    return null;
  }
  private MazeNode getNodeLeft(MazeNode orig) {
    if ((orig.x - 1) >= 0)
      return maze[orig.x - 1][orig.y];
    return null;
  }
  private MazeNode getNodeRight(MazeNode orig) {
    if ((orig.x + 1) < maze.length)
      return maze[orig.x + 1][orig.y];
    return null;
  }

  /**
   * True when the node has no opening except possibly on the entry side. For example,
   * deadEndEnterBelow is true for a cell open only at its bottom.
   */
  private boolean deadEndEnterLeft(MazeNode node) {
    return (  !node.openRight &&
              !node.openTop &&
              !node.openBottom);
  }
  private boolean deadEndEnterRight(MazeNode node) {
    return (  !node.openLeft &&
              !node.openTop &&
              !node.openBottom);
  }
  private boolean deadEndEnterAbove(MazeNode node) {
    return (  !node.openLeft &&
              !node.openRight &&
              !node.openBottom);
  }
  private boolean deadEndEnterBelow(MazeNode node) {
    return (  !node.openLeft &&
              !node.openRight &&
              !node.openTop);
  }
  private boolean nodeEmpty(MazeNode node) {
    return (  !node.openLeft &&
            !node.openRight &&
            !node.openTop &&
            !node.openBottom);
  }


  /**
   * Each non-empty cell whose Dice.roll(5) comes under 3 grows into an empty, enterable cell on
   * its left or right. It opens the shared wall and carves a fresh branch from there, filling
   * holes left by pruning.
   */
  private void mazeFillInHorizontalRows() {
    for (int y = 0; y < floorsPerLevel; y++) {
      for (int x = 0; x < modulesPerLevel; x++) {
        if (Dice.roll(5) < 3) {
          MazeNode node = maze[x][y];
          if (nodeEmpty(node) == false) {
            MazeNode left = getNodeLeft(node);
            if (left != null && left.neverVisit == false && nodeEmpty(left)) {
              node.openLeft = true;
              left.openRight = true;
              startMazeGeneration(left);
            }
            MazeNode right = getNodeRight(node);
            if (right != null && right.neverVisit == false && nodeEmpty(right)) {
              node.openRight = true;
              right.openLeft = true;
              startMazeGeneration(right);
            }
          }
        }
      }
    }
  }
  private void markEmptyNodesAsNotVisited() {
    for (int y = 0; y < floorsPerLevel; y++) {
      for (int x = 0; x < modulesPerLevel; x++) {
        MazeNode node = maze[x][y];
        if (node.neverVisit == false && nodeEmpty(node)) {
          node.visited = false;
        }
      }
    }
  }

  /**
   * For cells whose Dice.roll(3) comes under 3, this closes a vertical opening whose far cell has
   * no other exit, so some dead ends survive. An opening off the top or bottom edge is cleared on
   * this side only.
   */
  private void mazeRemoveDeadEndsNorthAndSouth() {
    for (int y = 0; y < floorsPerLevel; y++) {
      for (int x = 0; x < modulesPerLevel; x++) {
        MazeNode node = maze[x][y];
        if (Dice.roll(3) < 3) {
          if (node.openTop) {
            MazeNode above = getNodeAbove(node);
            if (above != null) {
              if (deadEndEnterBelow(above)) {
                node.openTop = false;
                above.openBottom = false;
              }
            } else {
              node.openTop = false;
            }
          }
          if (node.openBottom) {
            MazeNode below = getNodeBelow(node);
            if (below != null) {
              if (deadEndEnterAbove(below)) {
                node.openBottom = false;
                below.openTop = false;
              }
            } else {
              node.openBottom = false;
            }
          }
        }
      }
    }
  }

  /**
   * The cell beside the exit is already open to its right. It is joined to the map only if it has
   * no other opening, and connectNodeToMap skips it if it is already visited.
   */
  private void connectExitToMaze(int exitColumnNext, int exit) {
    MazeNode end = maze[exitColumnNext][exit];
    // if end is alone node... just connect out since there is no price.
    if (!end.openLeft && !end.openTop && !end.openBottom)  {
      connectNodeToMap(end);
      return;
    }

  }

  /**
   * With 16 modules the roll is over 16-6-4 = 6, giving an offset of 2..7 and a corridor end of at
   * most 13, so start-1 and end+1 stay inside the grid. A positive roll size needs more than 10
   * modules.
   */
  private void generateRobotMiniBoss() {
    int floor = (Dice.roll(floorsPerLevel) - 1);
    int start = 0, middle = 3, end = 6;
    int padding = 2;
    int offset = (Dice.roll(modulesPerLevel - end - (padding * 2)) - 1) + padding;
    start += offset;
    middle += offset;
    end += offset;

    // Corridor cells open only sideways and are neverVisit, so carving never enters them. setType
    // later keeps their 16-19 types, because left-and-right-only matches none of its cases.
    for (int i = start; i <= end; i++) {
      MazeNode node = maze[i][floor];
      node.openTop = false;
      node.openBottom = false;
      node.openRight = true;
      node.openLeft = true;
      node.neverVisit = true;
      node.type = 16;
      node.iconType = MiniMap.ICON_SKULL;
    }
    maze[start][floor].type = 18;
    maze[middle][floor].type = 17;
    maze[end][floor].type = 19;

    // The cells just outside each end open toward the corridor and are queued for
    // connectAllOthers.
    maze[start - 1][floor].openRight = true;
    toConnect.add(maze[start - 1][floor]);
    maze[end + 1][floor].openLeft = true;
    toConnect.add(maze[end + 1][floor]);

    // startBlockX starts in start..end-1, then moves by roll(3)-2 per floor, clamped to
    // start..end. Since it never jumps more than one column, the blocked cells and the corridor
    // leave no orthogonal gap, so the corridor is the only route between the left and right parts.
    int startBlockX = (Dice.roll(end - start) - 1) + start;

    for (int i = 0; i < floorsPerLevel; i++) {
      if (i != floor) {
        startBlockX += Dice.roll(3) - 2;
        if (startBlockX > end)
          startBlockX = end;
        if (startBlockX < start)
          startBlockX = start;

        maze[startBlockX][i].neverVisit = true;
        maze[startBlockX][i].type = 48;
      }
    }
  }

  private void displayMaze() {
    for (int y = 0; y < floorsPerLevel; y++) {
      for (int x = 0; x < modulesPerLevel; x++) {
        MazeNode node = maze[x][y];
        System.out.println("[" + node.x + "," + node.y);
        System.out.println("  NeverVisit:" + node.neverVisit);
        System.out.println("  Visited:" + node.visited);
        System.out.println("  Open:");
        System.out.println("    left:" + node.openLeft);
        System.out.println("    right:" + node.openRight);
        System.out.println("    top:" + node.openTop);
        System.out.println("    bottom:" + node.openBottom);
        System.out.println("  Type:" + node.type);
        System.out.println("]");
      }
    }
  }

  /**
   * Only cells still unvisited are joined, so a queued cell already reached by carving is left as
   * it is.
   */
  private void connectAllOthers() {
    for (MazeNode node : toConnect) {
      if (node.visited == false) {
        connectNodeToMap(node);
      }
    }
  }

  /**
   * This and the next two entry points reset the shared flag and island set, which processNode
   * reads; a stale flag would end the next pass at once.
   */
  private void startMazeGeneration(MazeNode current) {

    stopProcessingFlag = false;
    processedIsland.clear();

    processNode(current, false);
  }
  /**
   * Joins an unvisited cell, with whatever it carves on the way, to the map. It stops at the first
   * visited cell outside the new island.
   */
  private void connectNodeToMap(MazeNode node) {
    if (node.visited)
      return;

    stopProcessingFlag = false;
    processedIsland.clear();

    processNode(node, true);
  }
  /**
   * Same as connectNodeToMap without the visited check, so it can open an extra wall from a cell
   * already on the map.
   */
  private void forceConnectNodeToMap(MazeNode node) {
    stopProcessingFlag = false;
    processedIsland.clear();

    processNode(node, true);
  }

  /**
   * Use Dijkstra's Shortest Path to get the shortest path from
   * the start node and finish node.  The way we do this, wouldn't
   * work for a weighted graph, but it will work here okay.
   */
  private ArrayList<MazeNode> getShortestPath(MazeNode start, MazeNode finish) {
    // This reset indexes maze[y][x] with y as the column, which still covers every cell.
    for (int y = 0; y < maze.length; y++) {
      for (int x = 0; x < maze[y].length; x++) {
        maze[y][x].pathValue = Integer.MAX_VALUE;
        maze[y][x].previous = null;
        maze[y][x].nodeVistedForPathTraversal = false;
      }
    }

    MazeNode current = start;
    start.pathValue = 0;
    boolean found = false;

    ArrayList<MazeNode> queue = new ArrayList<>();
    queue.add(start);
    start.nodeVistedForPathTraversal = true;
    int count = 0;
    // The queue plus the count cursor form a breadth-first search. Every step costs one, so a cell
    // is first reached by a shortest route, and the search stops once finish is enqueued.
    while (found == false && count < queue.size()) {
      current = queue.get(count);
      count++;
      ArrayList<MazeNode> neighbors = getConnectedNeighbors(current.x, current.y);
      for (MazeNode node : neighbors) {
        if (node.nodeVistedForPathTraversal == false) {
          node.nodeVistedForPathTraversal = true;
          node.pathValue = current.pathValue + 1;
          node.previous = current;
          queue.add(node);
          if (node == finish)
            found = true;
        }
      }
    }
    ArrayList<MazeNode> toReturn = new ArrayList<>();
    // Following previous links makes the list run exit first, e.g. [exit, middle, start]. If
    // finish was never reached, the list holds only finish. Each listed cell is marked with
    // touch3.
    while (finish != null) {
      finish.touch3 = true;
      toReturn.add(finish);
      finish = finish.previous;
    }
    return toReturn;
  }
  /**
   * Each path cell becomes a root scored 0. The whole path is re-marked so the flood enters only
   * side branches, and scores from all roots combine because nextScore keeps the lower value.
   */
  private void generateTreasureValues(ArrayList<MazeNode> shortestPath) {
    for (MazeNode node : shortestPath) {
      node.treasureScore = 0;

      for (int y = 0; y < maze.length; y++) {
        for (int x = 0; x < maze[y].length; x++) {
          maze[y][x].scoreVisit = false;
        }
      }
      for (MazeNode nodeIn : shortestPath) {
        nodeIn.scoreVisit = true;
      }
      nextScore(node);
    }
  }

  /**
   * Each unmarked neighbor gets its parent's score plus one when that is lower, so a cell two
   * steps down a branch gets 2. Cells that no flood reaches keep Integer.MAX_VALUE.
   */
  private void nextScore(MazeNode node) {
    node.scoreVisit = true;

    ArrayList<MazeNode> neighbors = getConnectedNeighbors(node.x, node.y);
    for (MazeNode n : neighbors) {
      if (n.scoreVisit == false) {
        int score = (int)node.treasureScore + 1;
        if (score < n.treasureScore)
          n.treasureScore = score;
        nextScore(n);
      }
    }
  }
}
