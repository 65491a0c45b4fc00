package app.ui;

import java.awt.Point;

public class GeometryUtil {

  /**
   * @param pos in range [0..2*PI]
   * @param r radius
   */
  public static Point pointOnCircle(double pos, int r) {
    // The casts truncate toward zero. For example, cos(PI/3) * 10 = 5.000000000000001 becomes 5.
    int x = (int) (Math.cos(pos) * r);
    int y = (int) (Math.sin(pos) * r);
    return new Point(x, y);
  }
  
  public static int distance(int x, int y) {
    // x * x + y * y overflows int once the sum passes 2147483647. For example, x = y = 32768
    // overflows.
    return (int) Math.sqrt(x * x + y * y);
  }

  /**
   * returns the cartesian angle of the vector (x, y), i.e. the
   * angle between x-axis and vector, counterclockwise, in
   * the area of [0..2*PI]. x axis begins to the right, y axis
   * begins upward.
   * @param start the beginning angle. Returned angle is related
   * to this angle, which is than assumed to be 0 degrees
   */
  public static double angle(int x, int y, double start) {
    // The origin (0,0) takes the else branch and yields 3*PI/2.
    double angle;
    if (x > 0) {
      angle = Math.atan((double) y / x);
    }
    else if (x < 0) {
      angle = Math.PI - Math.atan((double) y / -x);
    }
    else {
      if (y > 0) {
        angle = Math.PI / 2;
      }
      else {
        angle = 3 * (Math.PI / 2);
      }
    }
    angle = angle - start;
    if (angle < 0) {
      angle = 2 * Math.PI + angle;
    }
    return angle;
  }
  
  public static Point centerPoint(int width, int height, double angle) {
    // Gives the point opposite the angle on the ellipse inscribed in a width by height box. For
    // example, angle 0, width 100 and height 50 give (0,25).
    return new Point((int) (-Math.cos(angle) * (width / 2)) + width / 2, 
        (int) (-Math.sin(angle) * (height / 2)) + height / 2);
  }

}
