/*
 * Moves one object when update runs. Nonzero offsets add a fixed (x, y) and ignore xOnly; zero
 * offsets make the target follow the source's velX, and also its velY unless xOnly is set.
 */
package Utilities;

import Objects.GameObject;

public class PhysicsAdder {
    GameObject addTo, adder;
    double x = 0, y = 0;
    boolean xOnly = false;
    
    public PhysicsAdder(GameObject ADDEE, GameObject ADDER, boolean xo) {
        addTo = ADDEE;
        adder = ADDER;
        xOnly = xo;
    }
    
    public PhysicsAdder(double xSet, double ySet, GameObject ADDEE, boolean xo) {
        x = xSet;
        y = ySet;
        addTo = ADDEE;
        xOnly = xo;
    }
    
    public void update() {
        if(x == 0 && y == 0) {
            if(!xOnly) {
                addTo.addY(adder.velY);
            }
            // Keeps the source's fractional X: source posX 10.3, velX 2 and target posX 5.8 give
            // floor(7.8) + 0.3 = 7.3.
            double d = (adder.posX - Math.floor(adder.posX));
            addTo.posX = (Math.floor(addTo.posX + adder.velX) + d);
        }else {
            addTo.addX(x);
            addTo.addY(y);
        }
    }
}
