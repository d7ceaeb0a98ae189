/*
 * Holds a single player state in static fields, so every caller shares one copy: map cell,
 * position, velocity, a movement type character and whether control is allowed. Velocity starts at
 * zero, movement at 'd' and control enabled until they are set.
 */
package DataStructures;

public class PlayerSave {

    /**
     * The map cell and position read as zero until set.
     */
    static int mapX, mapY;
    static double locX, locY;
    static double velX = 0, velY = 0;
    static char movementType = 'd';
    static boolean canControl = true;

    public static void setMap(int mapx, int mapy) {
        mapX = mapx;
        mapY = mapy;
    }

    public static void setLocation(double locx, double locy) {
        locX = locx;
        locY = locy;
    }

    public static void setLocationX(double locx) {
        locX = locx;
    }

    public static void setLocationY(double locy) {
        locY = locy;
    }

    public static void setVelX(double velx) {
        velX = velx;
    }

    public static void setVelY(double vely) {
        velY = vely;
    }

    public static int getMapX() {
        return mapX;
    }

    public static int getMapY() {
        return mapY;
    }

    public static void setMapX(int mapx) {
        mapX = mapx;
    }

    public static void setMapY(int mapy) {
        mapY = mapy;
    }

    public static double getLocationX() {
        return locX;
    }

    public static double getLocationY() {
        return locY;
    }

    public static String getMap() {
        // Joins the two numbers with no separator, so map 1,12 and map 11,2 both give "112".
        return "" + mapX + mapY;
    }

    public static double getVelX() {
        return velX;
    }

    public static double getVelY() {
        return velY;
    }

    public static void setMovement(char in) {
        movementType = in;
    }

    public static char getMovementType() {
        return movementType;
    }

    public static void setCanControl(boolean in) {
        canControl = in;
    }

    public static boolean getCanControl() {
        return canControl;
    }
}
