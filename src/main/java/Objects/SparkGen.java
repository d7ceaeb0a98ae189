/*
 * Keeps the position given to the constructor; both methods have empty bodies, so wait stays -1.
 */
package Objects;

public class SparkGen {

    int wait = -1;
    int posX;
    int posY;

    public SparkGen(int x, int y) {
        posX = x;
        posY = y;
        newWaitTime();
    }

    public void update() {
    }

    private void newWaitTime() {
    }
}
