/*
 * Builds the screen polygon of an IFS element once, converting each of its first maxPoints points
 * to screen coordinates.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class PolygonView extends PolygonViewBase {

	public PolygonView(PGElement e, Canvas mw) {
		super(e, mw);

		data = (IFSElement) e;
		pointCount = ((IFSElement) element).maxPoints;
		for (int i = 0; i < pointCount; i++) {
			canvas.persistence.toScreen(data.points[i], tmpPoint);
			polygon.addPoint(tmpPoint.x, tmpPoint.y);
		}
	}
}
