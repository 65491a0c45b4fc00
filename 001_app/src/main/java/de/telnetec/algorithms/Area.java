/*
 * Computes an area value into a StringifiedNode output, either from a polygon's vertices or from a
 * conic's data, depending on the kind of the first input. setElements sets the mode and
 * prepareRender reads it.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.PointValue;
import app.ui.PolygonElement;
import app.ui.StringifiedNode;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class Area extends Algorithm2 {

	public Vector points; // polygon
	public ConicData arc;
	public Vec centroid = new Vec();
	public Vec tempVec = new Vec();
	public StringifiedNode areaResult;
	private boolean polygonMode = false;
	private Complex tempA = new Complex();
	private Complex tempB = new Complex();
	private Complex tempC = new Complex();
	private Complex tempD = new Complex();
	private Complex tempE = new Complex();
	private Complex tempF = new Complex();

	/**
	 * Polygon mode sums one determinant per edge, starting from the last vertex so that the
	 * closing edge is included; centroid holds the previous vertex. Example: with three vertices
	 * the pairs are (3,1), (1,2) and (2,3).
	 */
	public void prepareRender() {
		if (polygonMode) {
			centroid.set(((PointValue) points.lastElement()).coord).dehomogenize();
			areaResult.value.set(0, 0);
			for (int i = 0; i < points.size(); i++) {
				tempVec.set(((PointValue) points.elementAt(i)).coord).dehomogenize();
				tempE.setFromVecs(centroid, tempVec, Vec.ZERO);
				areaResult.value.accumulate(tempE);
				centroid.set(tempVec);
			}
			// Only the sign of the real part is checked; a negative real part negates the whole
			// complex value.
			areaResult.value.rescale(-2);
			if (areaResult.value.re < 0)
				areaResult.value.negate();
		} else {
			tempA.setFrom(arc);
			tempC.setFromInverse(arc);
			tempB.setFromDiagonal(arc);
			tempD.setFromTrace(arc);
			tempA.add(tempD);
			tempC.add(tempB);
			tempE.set(tempA).divide(tempC);
			tempF.set(tempE).add(tempE).add(tempE).normalize();
			areaResult.value.setProduct(arc);
			// keep the real part non-negative
			if (areaResult.value.re < 0)
				areaResult.value.negate();
		}
	}

	/**
	 * If the first input is neither a polygon nor a conic, the previous mode and data stay.
	 */
	public void setElements(PGElement[] e) {
		super.setElements(e);
		if (inputs[0] instanceof PolygonElement) {
			points = ((PolygonElement) inputs[0]).children;
			polygonMode = true;
		}
		if (inputs[0] instanceof ConicElement) {
			arc = ((ConicElement) inputs[0]).coords;
			polygonMode = false;
		}
	}

	public PGElement[] createElements() {
		PGElement[] r = new PGElement[] { new StringifiedNode() };
		outputs = r;
		areaResult = (StringifiedNode) r[0];
		r[0].algorithm = this;
		return r;
	}

	/** setFromDefinition, under the name DefineArea uses */
	public void nextStep(ConstructionInput coll) {
		setFromDefinition(coll);
	}

	/**
	 * A single circle is set as the only input, and a single curve likewise; when both counts are
	 * one, the curve is set last.
	 */
	public void setFromDefinition(ConstructionInput coll) {
		if (coll.getCircleCount() == 1) {
			setOutput(new PGElement[] { coll.getCircle(0) });
		}
		if (coll.getCurveCount() == 1) {
			setOutput(new PGElement[] { coll.getCurve(0) });
		}
	}
}
