/*
 * On construction and on each refresh, records the EuclideanPort's origin and scale.
 * transformPoints maps the cached coordinates from that recorded viewport to the current one.
 * update recomputes the locus coefficients first unless inverse is set.
 */
package app.ui;

import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.EuclideanPort;

/**
 * View of a locus that remembers the viewport origin and scale, so that the
 * cached screen coordinates of the locus points can be moved and rescaled
 * when the viewport changes.
 */

public class LocusFollower extends PointView {

	public int lastX;
	public int lastY;
	public double lastScale;

	public LocusFollower(PGElement el, Canvas port) {
		super(el, port);
		this.lastX = ((EuclideanPort) port).viewport.origin.x;
		this.lastY = ((EuclideanPort) port).viewport.origin.y;
		
		this.lastScale = ((EuclideanPort) port).viewport.scale;
		// inverse is true exactly when the port's polar flag differs from the element's
		// useInverse.
		inverse = port.isPolar() != ((LocusElement)el).useInverse;
	}
	
	public void refresh() {
		super.refresh();
		this.lastX = ((EuclideanPort) canvas).viewport.origin.x;
		this.lastY = ((EuclideanPort) canvas).viewport.origin.y;
		this.lastScale = ((EuclideanPort) canvas).viewport.scale;
	}

	public void transformPoints() {
		int i;
		EuclideanPort eport = (EuclideanPort) canvas;
		// Covers pointCount + 1 entries, capped at 1000. Example: lastX 100, lastScale 20, x 140,
		// new scale 40 and origin 50 give (140-100)/20*40+50 = 130.
		for (i = 0; i < pointCount + 1 && i < 1000; ++i) {
			xCoords[i] = (xCoords[i] - lastX) / lastScale
				* eport.viewport.scale + eport.viewport.origin.x;
			yCoords[i] = (yCoords[i] - lastY) / lastScale
				* eport.viewport.scale + eport.viewport.origin.y;
		}
	}

	public void updateLocus() {
		Locus locus = (Locus) ((Expression) this).element.algorithm;
		switch (locus.mode) {
			case 1 :
				// Mode 1 crosses UNIT_Z with the second point's coordinates, normalizes the result
				// and scales it by a tenth of the viewport scale to get coefficients A, B and C;
				// other modes leave the coefficients as they are.
				transform.cross(Vec.UNIT_Z, ((PGFlatElement) locus.secondPoint).coord).normalize();
				transform.scale(((EuclideanPort) canvas).viewport.scale / 10);
				locus.coefA = transform.xr;
				locus.coefB = transform.yr;
				locus.coefC = transform.zr;
				break;
			default :
				break;
		}

	}

	public void update() {
		// The coefficients are refreshed before super.update runs.
		if (!inverse)
			updateLocus();
		super.update();
	}

}
