/*
 * Holds a point (x, y) together with a separately stored unit direction, angle and step length.
 * set or an angle setter fills the direction from an angle with the sine negated, and setStep
 * gives the distance. Each step call then moves the point that far along the direction.
 */
package Utilities;

/**
 * Vector class intent for single use
 */
public class VectorS {
    private double x,y,normalX,normalY,step,angle;
    
    public double getX() {
        return x;
    }
    
    public double getY() {
        return y;
    }
    
    /**
     * Also overwrites the cached angle with the atan2 angle plus 180.
     */
    public double getCalcAngle() {
        return angle = Math.toDegrees(Math.atan2(y, x)) + 180;
    }
    
    public double getAngle() {
        return angle;
    }
    
    public void scale(double mag) {
        x *= mag;
        y *= mag;
    }
    
    /**
     * Replaces x and y with the stored unit direction, which is only as recent as the last call to
     * set, setVector or an angle setter.
     */
    public void normalize() {
        x = normalX;
        y = normalY;
    }
    
    public double getMagnitude() {
        return Math.sqrt(x * x + y * y);
    }
    
    public double getMagnitudeSQ() {
        return (x * x + y * y);
    }
    
  //FLIPPED!
    public void set(double angleDeg, double magnitude) {
        normalX = TrigLookup.cosDeg((float) angleDeg);
        normalY = -TrigLookup.sinDeg((float) angleDeg);
        x = normalX * magnitude;
        y = normalY * magnitude;
        angle = angleDeg;
    }
    
    public void setVector(double x, double y) {
        this.x = x;
        this.y = y;
        // A zero vector gives magnitude 0 and NaN direction components; angle is not updated here.
        double mag = getMagnitude();
        normalX = x / mag;
        normalY = y / mag;
    }
    
    //FLIPPED!!!
    public void setAngle(double angleDeg) {
        normalX = TrigLookup.cosDeg((float) angleDeg);
        normalY = -TrigLookup.sinDeg((float) angleDeg);
        angle = angleDeg;
    }
    
    double getStepAngle() {
        return angle;
    }
    
    public void setStep(double step) {
        this.step = step;
    }
    
    public void step() {
        // The point does not move until setStep has been given a nonzero step.
        if(step == 0.0) {
            System.out.println("step not set");
        }else {
            x += normalX * step;
            y += normalY * step;
        }
    }
    
    public double dot(VectorS vec) {
        return vec.getX() * x + vec.getY() * y;
    }

  public void setAngleRad(double angle) {
      double angleDeg = Math.toDegrees(angle);
        normalX = TrigLookup.cosDeg((float) angleDeg);
        normalY = -TrigLookup.sinDeg((float)angleDeg);
        this.angle = angleDeg;
      
  }
}
