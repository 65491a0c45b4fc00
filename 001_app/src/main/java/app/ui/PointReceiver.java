package app.ui;

/**
 * A 2D point with double coordinates.
 */
public class PointReceiver {

  public double x,y;

  /**
   * Compares coordinates exactly: 0.0 equals -0.0, and a point with a NaN coordinate never equals
   * even itself.
   */
  public boolean equals(Object o){
    if(o instanceof PointReceiver){
      PointReceiver p=(PointReceiver)o;
      return (p.x == x && p.y == y);
    }
    return false;
  }

  public int hashCode(){
    long bx=Double.doubleToLongBits(x == 0.0 ? 0.0 : x);
    long by=Double.doubleToLongBits(y == 0.0 ? 0.0 : y);
    return 31*(int)(bx^(bx>>>32))+(int)(by^(by>>>32));
  }

  /**
   * Default constructor
   *
   */
  public PointReceiver() {
    x=0;
    y=0;
  }

  /**
   * Constructor
   *
   * @param x double  x value
   * @param y double  y value
   */
  public PointReceiver(double x,double y) {
    this.x=x;
    this.y=y;
  }

  /**
   * Get the x value
   *
   * @return double  x value
   */
  public double getX() { return x; }

  /**
   * Get the y value
   *
   * @return double  y value
   */
  public double getY() { return y; }

  /**
   * Set the values
   *
   * @param x double  x value
   * @param y double  y value
   */
  public void set(double x,double y) {
    this.x=x;
    this.y=y;
  }

  /**
   * Set the values
   *
   * @param p point with values
   */
  public void set(PointReceiver p) {
    x=p.x;
    y=p.y;
  }

  /**
   * Sets to be the values from the param p
   * and returns this point
   * 
   * @param p
   *            the other point
   * @return this (but with updated values)
   */
  public PointReceiver assign(PointReceiver p) {
    x = p.x;
    y = p.y;
    return this;
  }

  /**
   * Calculates the squared distance to p.
   * 
   * @param p
   *            the other point
   * @return the squared distance
   */
  public double squaredDistanceTo(PointReceiver p) {
    // For (0,0) and (3,4) this gives 25.
    return ((p.x - x) * (p.x - x) + (p.y - y) * (p.y - y));
  }

  /**
   * Translates this point by dx in x-direction and dy in y-direction.
   */
  public void translate(double dx, double dy) {
    x += dx;
    y += dy;
  }

  /**
   * Translates this point by dx in x-direction and dy in y-direction.
   * This does change *this* point and then returns *this* point again.
   * 
   * @return this (but with updated values)
   */
  public PointReceiver translated(double dx, double dy) {
    x += dx;
    y += dy;
    return this;
  }

  /**
   * Adds this point and p (component-wise).
   * This is a vector sum.
   * 
   * @param p the other point
   * @return this (but with updated values)
   */
  public PointReceiver add(PointReceiver p) {
    x+=p.getX();
    y+=p.getY();
    return this;
  }

  /**
   * All directions are multiplied with given factor.
   * 
   * @param f
   *            the scaling factor
   * @return this (but with updated values)
   */
  public PointReceiver scale(double f) {
    x*=f;
    y*=f;
    return this;
  }

  /**
   * All directions are rotated around the origin.
   * The given angle must be in radiant!
   * 
   * @param a angle in radiants
   * @return this (but with updated values)
   */
  public PointReceiver rotate(double a) {
    // With these signs, rotating (1,0) by π/2 gives (0,-1), i.e. clockwise in standard axes.
    double Xv=x*Math.cos(a)+y*Math.sin(a);
    double Yv=-x*Math.sin(a)+y*Math.cos(a);
    x=Xv;
    y=Yv;
    return this;
  }

  /** set under the names of java.awt.Point that the projections use */
  public void moveTo(double x, double y) {
    set(x, y);
  }

  public void setLocation(double x, double y) {
    set(x, y);
  }

  public void setX(double d) {
    x = d;
  }

  public void setY(double d) {
    y = d;
  }

  /**
   * Same as add() but without returning this.
   */
  public void addInPlace(PointReceiver p2) {
    x += p2.x;
    y += p2.y;
  }

  /**
   * divide x und y by d and return itself.
   */

  public PointReceiver divide(double d) {
    // Division by zero does not throw; coordinates become infinite, or NaN for 0/0.
    x/=d;
    y/=d;
    return this;
  }

  public String toString(){
    return "["+x+","+y+"]";
  }

  
    /**
     * E.g. (3,4) gives 5.
     */
    public double length() {
        return Math.sqrt(x * x + y * y);
    }

}
