/*
 * Holds one maze cell's position, its four wall openings, and the flags the generator's passes
 * write. It turns the open flags into a tile type and a minimap type. setType must run after the
 * openings are final, and it finishes by calling setMiniMapType.
 */
package Maps;

public class MazeNode {
  int x, y;
  /**
   * Stays -1 until setType or the mini-boss layout assigns a type.
   */
  short type = -1;
  /**
   * Carving and connecting passes never enter these cells.
   */
  boolean neverVisit = false;
  boolean visited = false;

  /**
   * Openings are set in pairs with the facing neighbor. Path search and scoring read the
   * neighbor's side.
   */
  boolean openLeft = false;
  boolean openRight = false;
  boolean openTop = false;
  boolean openBottom = false;

  boolean touch = false;
  boolean touch2 = false;

  int minimaptype = 0;
  boolean explored = false;
  boolean discovered = false;

  /**
   * Scratch fields for the breadth-first path search, reset before each search.
   */
  int pathValue = Integer.MAX_VALUE;
  boolean nodeVistedForPathTraversal = false;
  MazeNode previous = null;

  boolean touch3 = false;

  boolean scoreVisit = false;
  /**
   * Integer.MAX_VALUE means not scored; shortest-path cells get 0.
   */
  public float treasureScore = Integer.MAX_VALUE;

  public int iconType = 0;

  /**
   * Later checks override earlier ones. Open left, right and bottom gives type 1, which nothing
   * later changes, and open top and bottom only gives 5. Open left and right only matches no case,
   * so the cell keeps its prior type.
   */
  public void setType() {

    if (openLeft && openRight && openBottom == false) {
      touch = false;
    } else if (openBottom) {
      touch = true;

      if (openLeft && openRight && openTop == false) {
        type = 1;
      } else if (openLeft && openRight && openTop) {
        type = 2;
      } else if (openLeft && openRight == false && openTop) {
        type = 3;
      } else if (openLeft == false && openRight && openTop) {
        type = 4;
      } else if (openLeft == false && openRight == false && openTop) {
        type = 5;
      } else if (openLeft && openRight == false && openTop == false) {
        type = 6;
      } else if (openLeft == false && openRight && openTop == false) {
        type = 7;
      }
    }

    if (openLeft == false && openRight == false && openTop == false && openBottom) {
      type = 11;
      touch = true;
    } else if (openLeft && openRight == false && openTop == false && openBottom == false) {
      type = 10;
      touch = true;
    } else if (openLeft == false && openRight && openTop == false && openBottom == false) {
      type = 9;
      touch = true;
    }

    // Exterior corners
    if (openTop && openBottom == false) {
      if (openRight && openLeft == false) {
        touch = true;
        type = 13;
      } else if (openLeft && openRight == false) {
        touch = true;
        type = 12;
      } else if (openRight && openLeft) {
        touch2 = true;
        type = 15;
      }
    }

    if (openLeft == false && openRight == false && openTop && openBottom == false) {
      type = 8;
      touch = true;
      touch2 = false;
    }

    if (openLeft == false && openRight == false && openTop == false && openBottom == false) {
      type = 48;
    }

    setMiniMapType();
  }

  /**
   * insertLoops compares this before and after a forced join to tell whether a new wall was
   * opened.
   */
  int countConnectedSides() {
    int sides = 0;
    if (openTop)
      sides++;
    if (openBottom)
      sides++;
    if (openLeft)
      sides++;
    if (openRight)
      sides++;
    return sides;
  }

  /**
   * Fifteen of the sixteen combinations are covered. A cell with no openings keeps its previous
   * value, 0 initially.
   */
  private void setMiniMapType() {
    if (openLeft && openRight && openTop == false && openBottom == false) {
      // 1 is used for narrow horizontals
      minimaptype = 1;
    } else if (openLeft == false && openRight == false && openTop && openBottom) {
      // 2 is used for virticals
      minimaptype = 2;
    } else if (openLeft && openRight && openTop && openBottom) {
      // 3 is open on all sides
      minimaptype = 3;
    } else if (openLeft && openRight && openTop == false && openBottom) {
      // 4 is open east, west, and south
      minimaptype = 4;
    } else if (openLeft && openRight && openTop && openBottom == false) {
      // 5 is open east, west and north
      minimaptype = 5;
    } else if (openLeft == false && openRight && openTop && openBottom == false) {
      // 6 is nw corner
      minimaptype = 6;
    } else if (openLeft && openRight == false && openTop && openBottom == false) {
      // 7 is ne corner
      minimaptype = 7;
    } else if (openLeft == false && openRight && openTop == false && openBottom == false) {
      // 8 is dead end left to right
      minimaptype = 8;
    } else if (openLeft && openRight == false && openTop == false && openBottom == false) {
      // 9 is dead end right to left
      minimaptype = 9;
    } else if (openLeft && openRight == false && openTop && openBottom) {
      // 10 east closed three
      minimaptype = 10;
    } else if (openLeft == false && openRight && openTop && openBottom) {
      // 11 west closed three
      minimaptype = 11;
    } else if (openLeft == false && openRight == false && openTop && openBottom == false) {
      // 12 is open only north
      minimaptype = 12;
    } else if (openLeft == false && openRight == false && openTop == false && openBottom) {
      // 13 is open only south
      minimaptype = 13;
    } else if (openLeft == false && openRight && openTop == false && openBottom) {
      // 14 is open east and south
      minimaptype = 14;
    } else if (openLeft && openRight == false && openTop == false && openBottom) {
      // 15 is open west and south
      minimaptype = 15;
    }
  }

  public int getMiniMapType() {
    return minimaptype;
  }
}
