/*
 * Projection that does nothing. Both positioning calls are empty, and projectPoint always reports
 * false.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Point;

public class NoOpInteractor extends ProjectionBase {
	public void projectAt(double x, double y, Vec vec) {
	}

	public void moveTo(Point point, Vec oldCoords) {
	}

	public boolean projectPoint(Vec vec, PointReceiver p) {
		return false;
	}
}
