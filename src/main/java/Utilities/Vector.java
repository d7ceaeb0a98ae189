/*
 * Two-dimensional double vector for motion, with direction helpers in degrees that go through
 * TrigLookup. It also holds per-axis min and max fields, which multiply and divide copy onto their
 * results. Most operations change this vector in place; multiply and divide return a new one.
 */
package Utilities;

public class Vector {
    double x, y, minX, minY, maxX, maxY;
    private double angle;
    
    public Vector(double xSet, double ySet) {
        x = xSet;
        y = ySet;
    }
    
    public Vector() {
        x = 0;
        y = 0;
    }
    
    /**
     * Direction is in degrees and the sine term is subtracted, so direction 90 lowers y by
     * magnitude times its sine.
     */
    public void add(double direction, double magnitude) {
        x += TrigLookup.cosDeg((float) direction) * magnitude;
        y -= TrigLookup.sinDeg((float) direction) * magnitude;

        enforceConstraints(this);
    }

    /**
     * Unlike in add, the sine term keeps its sign here, so set(90, m) gives a positive y.
     */
    public void set(double direction, double magnitude) {
        x = TrigLookup.cosDeg((float) direction) * magnitude;
        y = TrigLookup.sinDeg((float) direction) * magnitude;
    }
    
    public void addVector(Vector v) {
        this.x += v.x;
        this.y += v.y;
        
        enforceConstraints(this);
    }
    
    /**
     * Returns a scaled copy and leaves this vector unchanged. In divide, a zero divisor follows
     * double rules and gives infinities or NaN.
     */
    public Vector multiply(double value) {
        Vector v = new Vector();
        v.setX(getX() * value);
        v.setY(getY() * value);
        v.maxX = this.maxX;
        v.minX = this.minX;
        v.maxY = this.maxY;
        v.minY = this.minY;
        
        enforceConstraints(v);
        return v;
    }
    
    public Vector divide(double value) {
        Vector v = new Vector();
        v.setX(getX() / value);
        v.setY(getY() / value);
        v.maxX = this.maxX;
        v.minX = this.minX;
        v.maxY = this.maxY;
        v.minY = this.minY;
        
        enforceConstraints(v);
        return v;
    }
    
    /**
     * Makes this vector v minus this: this (1,2) with v (4,6) gives (3,4).
     */
    public void subtractThisFromVector(Vector v) {
        this.x = v.x - this.x;
        this.y = v.y - this.y;

    }
    
    public void addVector(Vector v, double mass) {
        this.x += v.x * mass;
        this.y += v.y * mass;
    }
    
    public void addY(double yAdd) {
        y += yAdd;
    }
    
    public void addX(double xAdd) {
        x += xAdd;
    }
    
    /**
     * Moves each component toward zero by amount and stops at zero instead of crossing it: x 0.3
     * with amount 0.5 becomes 0, and x -2 becomes -1.5.
     */
    public void degrade(double amount) {
        if(x > 0) {
            if(x - amount > 0) {
                x -= amount;
            }else {
                x = 0;
            }
        }else if(x < 0) {
            if(x + amount < 0) {
                x += amount;
            }else {
                x= 0;
            }
        }
        if(y > 0) {
            if(y - amount > 0) {
                y -= amount;
            }else {
                y = 0;
            }
        }else if(y < 0) {
            if(y + amount < 0) {
                y += amount;
            }else {
                y = 0;
            }
        }
    }

    public void enforceConstraints(Vector v) {
    }

    public double getX() {
        return x;
    }
    
    public double getY() {
        return y;
    }
    
    public void setX(double xSet) {
        x = xSet;
    }
    
    public void setY(double ySet) {
        y = ySet;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }
    
    public void setMax(double max) {
        maxX = max;
        maxY = max;
        minX = -max;
        minY = -max;
    }
    
    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public void setMinX(double minX) {
        this.minX = minX;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }
    
    /**
     * Returns the squared length as a float; normalize returns the length. Neither method changes
     * the vector.
     */
    public float normalizeNoSQ ()
    {
        return (float) (x * x + y * y );
    }
    
    public float normalize ()
    {
        return (float) Math.sqrt(x * x + y * y );
    }

    /**
     * Adds 180 to the atan2 angle, giving a result in (0, 360]: (1,0) yields 180, while
     * getAngleFixed yields 0, in (-180, 180].
     */
    public double getAngle() {
        return Math.toDegrees(Math.atan2(y, x)) + 180;
    }

    public double getAngleFixed() {
        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Caches getAngleFixed for getCalculateedAngleFixed, which returns 0 until this method is
     * first called.
     */
    public void calculateAngleFixed() {
        angle = getAngleFixed();
    }

    public double getCalculateedAngleFixed() {
        return angle;
    }

    /**
     * Steps along the vector's own direction by adder times its length.
     */
    public void increase(double adder) {
        // (3,4) with adder 0.5 adds (1.5,2) and becomes (4.5,6).
        addVector(this.multiply(adder));
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }

}
