/*
 * Records one spawn slot for an Encounter: a type letter and a position. The constants name the
 * letters that Encounter's switch reads.
 */
package Maps;

class EncounterSpawner {

    public static final char NONE = 'a';
    public static final char GROUND_LG = 'b';
    public static final char GROUND_SM = 'c';
    public static final char AIR = 'd';
    public static final char TUR_TOP = 'e';
    public static final char TUR_BOT = 'f';

    char type = 'a';
    int x;
    int y;

    public EncounterSpawner(char type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;

    }

    char getType() {
        return type;
    }

    int getX() {
        return x;
    }

    int getY() {
        return y;
    }

}
