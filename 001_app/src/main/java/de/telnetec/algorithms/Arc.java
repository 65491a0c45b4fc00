/*
 * Builds an arc as a DependentPoint output from three input points. It reuses the parent's
 * three-point conic computation, with the Euclidean geometry's position and direction as the
 * fourth and fifth points.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.DependentPoint;
import app.ui.PointValue;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.util.Vector;

public class Arc extends CircleBy3 implements Definable {

	public Arc() {
		super();
	}

	/** The circle points of the Euclidean geometry, the conic's fourth and fifth points. */
	public Vec position, direction;

	/** The conic of the output arc. */
	public ConicData center;

	/**
	 * Points the parent's conic at the output's coords and fills in point4 and point5 before
	 * delegating, so the parent writes the arc's conic directly.
	 */
	public void compute() {
		conic = center;
		point4 = position;
		point5 = direction;
		super.compute();
	}

	/**
	 * Copies inputs without calling the parent's setElements. The geometry must be Euclidean;
	 * otherwise the cast fails and the exception is printed, leaving the points unchanged.
	 */
	public void setElements(PGElement[] e) {
		inputs = (PGElement[]) e.clone();
		try {
			position = ((Euclidean) ((Algorithm2) this).geometry).getPosition();
			direction = ((Euclidean) ((Algorithm2) this).geometry).getDirection();

			point1 = ((PointValue) inputs[0]).coord;
			point2 = ((PointValue) inputs[1]).coord;
			point3 = ((PointValue) inputs[2]).coord;

			// If outputs already exist, their endpoints and direction are updated to the new
			// points.
			if (outputs != null) {
				if (outputs[0] != null) {
					((DependentPoint) outputs[0]).startPoint = point1;
					((DependentPoint) outputs[0]).endPoint = point2;
					((DependentPoint) outputs[0]).direction = point3;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PGElement[] createElements() {
		PGElement[] r = new PGElement[1];
		r[0] = new DependentPoint();
		outputs = r;
		center = ((DependentPoint) r[0]).coords;
		r[0].algorithm = this;
		// isEuclidean holds only when the target's class is exactly Euclidean, not a subclass.
		if (getTarget() != null) {
			((ConicElement) (DependentPoint) r[0]).isEuclidean = getTarget().getClass() == Euclidean.class;
		}
		// The points are copied only when setElements has already run.
		if (point1 != null) {
			((DependentPoint) r[0]).startPoint = point1;
			((DependentPoint) r[0]).endPoint = point2;
			((DependentPoint) r[0]).direction = point3;
		}
		return r;
	}

	@Override
	public void addDependency(Vector v, PGElement line) {

	}

}
