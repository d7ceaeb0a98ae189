/*
 * Two-dimensional double vector like Vector, but it uses Math trigonometry in degrees and clamps.
 * add, both addVector forms, addX, addY, subtractThisFromVector and the results of multiply and
 * divide keep each component within its min and max. A bound of 0 counts as no bound on that side,
 * so setMax(0) removes every limit. set, setX, setY and degrade do not clamp.
 */
package Utilities;

public class Vector2 {
    double x, y, minX, minY, maxX, maxY;
    
    public Vector2(double xSet, double ySet) {
        x = xSet;
        y = ySet;
    }
    
    public Vector2() {
        x = 0;
        y = 0;
    }
    
    /**
     * Direction is in degrees and the sine term is subtracted, so direction 90 lowers y; the
     * result is then clamped.
     */
    public void add(double direction, double magnitude) {
        x += Math.cos(Math.toRadians(direction)) * magnitude;
        y -= Math.sin(Math.toRadians(direction)) * magnitude;
        
        enforceConstraints(this);
    }

    /**
     * The sine keeps its sign and no clamp runs, so a magnitude beyond the bounds is kept as
     * given.
     */
    public void set(double direction, double magnitude) {
        x = Math.cos(Math.toRadians(direction)) * magnitude;
        y = Math.sin(Math.toRadians(direction)) * magnitude;
    }
    
    public void addVector(Vector2 v) {
        this.x += v.x;
        this.y += v.y;
        
        enforceConstraints(this);
    }
    
    /**
     * Copies the bounds onto the new vector and clamps it: x 1.5 with maxX 2, multiplied by 2,
     * gives 2.
     */
    public Vector2 multiply(double value) {
        Vector2 v = new Vector2();
        v.setX(getX() * value);
        v.setY(getY() * value);
        v.maxX = this.maxX;
        v.minX = this.minX;
        v.maxY = this.maxY;
        v.minY = this.minY;
        
        enforceConstraints(v);
        return v;
    }
    
    public Vector2 divide(double value) {
        Vector2 v = new Vector2();
        v.setX(getX() / value);
        v.setY(getY() / value);
        v.maxX = this.maxX;
        v.minX = this.minX;
        v.maxY = this.maxY;
        v.minY = this.minY;
        
        enforceConstraints(v);
        return v;
    }
    
    public void subtractThisFromVector(Vector2 v) {
        this.x = v.x - this.x;
        this.y = v.y - this.y;

        enforceConstraints(this);
    }
    
    public void addVector(Vector2 v, double mass) {
        this.x += v.x * mass;
        this.y += v.y * mass;
        
        // Same clamp as enforceConstraints, written inline; the min bound is checked only when the
        // max bound did not apply.
        if(maxX != 0 && x > maxX) {
            x = maxX;
        }else if(minX != 0 && x < minX) {
            x = minX;
        }
        if(maxY != 0 && y > maxY) {
            y = maxY;
        }else if(minY != 0 && y < minY) {
            y = minY;
        }
    }
    
    public void addY(double yAdd) {
        y += yAdd;
        
        if(maxY != 0 && y > maxY) {
            y = maxY;
        }else if(minY != 0 && y < minY) {
            y = minY;
        }
    }
    
    public void addX(double xAdd) {
        x += xAdd;
        
        if(maxX != 0 && x > maxX) {
            x = maxX;
        }else if(minX != 0 && x < minX) {
            x = minX;
        }
    }
    
    /**
     * Shrinks each component toward zero by amount and stops at zero rather than changing sign.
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

    /**
     * Clamps the given vector to its own bounds, not this one's: maxX 5 pulls x 7 down to 5, while
     * maxX 0 leaves x 7 as is.
     */
    public void enforceConstraints(Vector2 v) {
        if(v.maxX != 0 && v.x > v.maxX) {
            v.x = v.maxX;
        }else if(v.minX != 0 && v.x < v.minX) {
            v.x = v.minX;
        }       
        
        if(v.maxY != 0 && v.y > v.maxY) {
            v.y = v.maxY;
        }else if(v.minY != 0 && v.y < v.minY) {
            v.y = v.minY;
        }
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
    
    public float normalizeNoSQ ()
    {
        return (float) (x * x + y * y );
    }
    
    public float normalize ()
    {
        return (float) Math.sqrt(x * x + y * y );
    }
    
    /**
     * getAngle adds 180 to the atan2 degrees, so (1,0) gives 180; getAngleFixed gives 0 for the
     * same vector.
     */
    public double getAngle() {
        return Math.toDegrees(Math.atan2(y, x)) + 180;
    }
    
    public double getAngleFixed() {
        return Math.toDegrees(Math.atan2(y, x));
    }
    
    /**
     * Calls add with the atan2 angle plus 180 and a magnitude of adder times the length. Because
     * add subtracts the sine term, (3,4) with adder 1 becomes (0,8).
     */
    public void increase(double adder) {
        add(this.getAngle(), adder * this.normalize());
    }

  /**
   * Squared length and length in double precision, whereas normalizeNoSQ and normalize return
   * float.
   */
  public double getLengthSQ()
  {
    return (x*x) + (y*y);
  }
  
  public double getLength() {
    return Math.sqrt((x*x) + (y*y));
  }
}
