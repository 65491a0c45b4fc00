/*
 * Abstract mapping between coordinates and Vec values. Subclasses implement projectAt, which fills
 * a Vec from x and y; moveTo; and projectPoint, which fills a PointReceiver from a Vec and reports
 * success. The other methods forward to these three under other names, widening int coordinates to
 * double. dragTo goes through one PointReceiver field shared by all calls on the instance, and
 * load and save do nothing.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Point;

public abstract class ProjectionBase implements Persistence {
  private PointReceiver offset = new PointReceiver();

  public abstract void projectAt(double x, double y, Vec vector);

  public abstract void moveTo(Point point, Vec vector);

  public boolean dragTo(Vec previous, Point point) {
    boolean projected = projectPoint(previous, offset);
    // The casts truncate toward zero, e.g. 12.9 gives 12 and -0.5 gives 0. The point is moved even
    // when projectPoint returns false.
    point.move((int) offset.getX(), (int) offset.getY());
    return projected;
  }

  public abstract boolean projectPoint(Vec vector, PointReceiver point);

  public boolean project(Vec vector, PointReceiver point) {
    return projectPoint(vector, point);
  }

  public boolean transform(Vec vector, PointReceiver point) {
    return projectPoint(vector, point);
  }

  public boolean transformToScreen(Vec vector, PointReceiver point) {
    return projectPoint(vector, point);
  }

  public boolean projectTo(Vec vector, PointReceiver point) {
    return projectPoint(vector, point);
  }

  public boolean toScreen(Vec previous, Point point) {
    return dragTo(previous, point);
  }

  /** projectPoint under the name the locus views place their points by */
  public boolean toScreen(Vec vector, PointReceiver point) {
    return projectPoint(vector, point);
  }

  public void transform(double x, double y, Vec vector) {
    projectAt(x, y, vector);
  }

  public void transform(int x, int y, Vec vector) {
    projectAt(x, y, vector);
  }

  public void placeAt(Point point, Vec vector) {
    moveTo(point, vector);
  }

  /** the name SelectTool gives projectAt */
  public void transformInto(int x, int y, Vec vector) {
    projectAt(x, y, vector);
  }

  public void projectAt(int x, int y, Vec vector) {
    projectAt((double) x, (double) y, vector);
  }

  public void load(AppletHost host) {
  }

  public void save(ScriptUtils scriptUtils) {
  }
}
