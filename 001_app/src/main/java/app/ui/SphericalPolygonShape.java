package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.SphericalPort;

public class SphericalPolygonShape extends PolygonViewBase {

  public SphericalPolygonShape(PGElement element,
                               SphericalPort port) {
    super(element, port);
    ifs = (IFSElement) element;
    maxPoints = ifs.maxPoints;
    // Points are projected once, here. updateShape refreshes visibility only and does not
    // reproject.
    for (int i = 0; i < maxPoints; i++) {
      ((SphericalPort) canvas).sphere.projectPoint(
                ifs.points[i], tmpPoint);
      shape.addPoint(tmpPoint.x, tmpPoint.y);
    }
  }

  public void updateShape() {
    shapeValid = true;
    // Visible only when the element is visible and either locked or debug is on.
    visible = ((PGElement) element).visible &&
    (((PGElement) element).locked || canvas.debug);
  }
}
