/*
 * Polygon view for a hyperbolic port that projects the element's points once, in its constructor,
 * and draws handles only inside the port's disk.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.HyperbolicPort;

import java.awt.Color;
import java.awt.Point;

public class HyperbolicPolygon2 extends PolygonViewBase {
    public HyperbolicPort port = null;

    public HyperbolicPolygon2(PGElement element, Canvas canvas) {
        super(element, canvas);
        polygonData = (IFSElement) element;
        // The canvas must be a HyperbolicPort and the element an IFSElement, or the casts throw;
        // points must hold at least maxPoints entries.
        port = (HyperbolicPort) canvas;
        pointCount = ((IFSElement) this.element).maxPoints;
        for (int i = 0; i < pointCount; i++) {
            this.canvas.persistence.dragTo(polygonData.points[i], tmpPoint);
            polygon.addPoint(tmpPoint.x, tmpPoint.y);
        }
    }

    public void paintHandle(Color color, Point point) {
        int dx = point.x - port.disk.center.x;
        int dy = point.y - port.disk.center.y;
        // Strictly inside the disk only; the handle is a single pixel.
        if (dx * dx + dy * dy < port.disk.radius * port.disk.radius)
            graphics.drawLine(point.x, point.y, point.x, point.y);
    }
}
