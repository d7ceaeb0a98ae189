/*
 * Lets an object report its TractorBros group, its center and a maximum x.
 */
package Interfaces;

import WelteVo.RobotWorld.TractorBros;

public interface TractorBro {
    public TractorBros getTractorBros();

    public double getCenterX();

    public double getCenterY();

    public double getMaxX();

}
