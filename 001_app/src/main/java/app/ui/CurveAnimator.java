/*
 * Turns the recorded points of a stroke into a parameter along the stroke and an offset across it
 * for each point, reallocating the inherited arrays only when the point count changes. Modes 3 and
 * 5 scale by style.sides divided by 15; mode 4 uses the viewport scale.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.EuclideanPort;

import java.util.Vector;

public class CurveAnimator extends ScribbleStroke {

  public Vector points;

  private boolean isdirty = false;

  public double lasttimevalue = 0;

  private int tValuesCapacity, tValuesSize, tValuesCount;

  /** The same array as normalOffsets. */
  private double[] normTs;

  public void recalculate() {
    PGElement element = ((Expression) host).element;
    double factor = ((EuclideanPort) host.getTarget()).viewport.scale;

    tValuesCapacity = points.size();

    isdirty = true;

    // A changed point count reallocates every array and clears isdirty, so the early return below
    // cannot skip filling the new arrays.
    if (tValuesSize != tValuesCapacity) {
      tValuesSize = tValuesCapacity;
      tValuesCount = pointCount = tValuesSize;

      tValues = new double[tValuesCount];
      normTs = normalOffsets = new double[tValuesCount];
      xs = new double[tValuesCount];
      ys = new double[tValuesCount];

      xPoints = new int[tValuesCount];
      yPoints = new int[tValuesCount];

      isdirty = false;
    }

    ElementStyle style = element.getStyle();
    double time = style.sides / 15.0;

    // arrays were kept and the time value is unchanged: nothing to recompute
    if (isdirty) {
      if (time == lasttimevalue) {
        return;
      }
    }

    if (getMode() == 3) {
      double d = style.sides / 15.0;

      // Mode 3 needs at least one point, since lastElement throws on an empty Vector; the last
      // point fixes the axis.
      double lx = ((PointReceiver) points.lastElement()).getX();
      double ly = ((PointReceiver) points.lastElement()).getY();
      double l2 = lx * lx + ly * ly;

      for (int i = 0; i < tValuesCount; i++) {
        double r = ((PointReceiver) points.elementAt(i)).getX();
        double s = ((PointReceiver) points.elementAt(i)).getY();
        // With last point (2,0) and point (1,1): l2 = 4, t = 1 - 2/4 = 0.5, and the normal offset
        // is (-1*0 + 1*2)/4*d = 0.5d.
        tValues[i] = 1 - (r * lx + s * ly) / l2;
        normTs[i] = (-r * ly + s * lx) / l2 * d;

        if (element.isFlipped()) {
          normTs[i] = (-r * ly + s * lx) / Math.sqrt(l2) * 2 * style.sides;
        }
      }
    }

    if (getMode() == 4) {
      for (int i = 0; i < tValuesCount; i++) {
        tValues[i] = factor * ((PointReceiver) points.elementAt(i)).getX();
        normTs[i] = factor * ((PointReceiver) points.elementAt(i)).getY();
      }
    }

    if (getMode() == 5) {
      double d = style.sides / 15.0;

      for (int i = 0; i < tValuesCount; i++) {
        tValues[i] = ((PointReceiver) points.elementAt(i)).getX();
        // Mode 5 maps x from [0,1] onto [1-d,1]; with sides 7.5, d = 0.5, so x = 0 gives 0.5 and x
        // = 1 gives 1.
        tValues[i] = 1 - d + d * tValues[i];
        normTs[i] = ((PointReceiver) points.elementAt(i)).getY();
      }
    }

  }

}
