/*
 * Polygon view for a spherical port: the constructor maps each of the element's maxPoints points
 * through the sphere into screen coordinates, and refreshContent only recomputes visibility from
 * view, lock and the show-all option.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.SphericalPort;

public class SphericalPolygonShape extends PolygonViewBase {

  public SphericalPolygonShape(PGElement element,
                               SphericalPort port) {
    super(element, port);
    data = (IFSElement) element;
    pointCount = data.maxPoints;
    // Points are projected once, here. refreshContent refreshes visibility only and does not
    // reproject.
    for (int i = 0; i < pointCount; i++) {
      ((SphericalPort) canvas).sphere.dragTo(
                data.points[i], tmpPoint);
      polygon.addPoint(tmpPoint.x, tmpPoint.y);
    }
  }

  public void refreshContent() {
    visible = ((PGElement) element).inView &&
    (((PGElement) element).locked || canvas.showAllOption.value);
  }
}
