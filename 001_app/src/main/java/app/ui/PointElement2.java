/*
 * A MultiElementView for a PGElement on a Canvas that adds no behaviour.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class PointElement2 extends MultiElementView
{
  public PointElement2(PGElement element, Canvas canvas)
  {
    super(element, canvas);
  }
}
