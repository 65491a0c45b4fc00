/*
 * Builds a circle around a center point whose radius is the distance from the center to a second
 * point, scaled by 1/sin(pi/n), where n is the real part of the single parameter tau.
 * createElements must run before update so that circleOutput refers to the output element's conic
 * data. setElements binds the two point coordinate vectors by reference, and update writes the
 * circle straight into that shared conic. tau is set and carried through setRadius,
 * setRadiusValue, loadState, saveState and toSaveString.
 */
package de.telnetec.algorithms;

import app.ui.Attribute;
import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.Formatter;
import app.ui.Layer2;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

import java.util.Vector;

/**
 * This algorithm takes a center point and a second point and computes a circle
 * around the center whose radius is derived from the distance to the second
 * point, scaled by 1/sin(pi/n).
 */
public class CircleHelperForPolygons extends Algorithm2 implements
		Definable {

	public ConicElement circleElement;

	public PointElement centerPoint;

	public PointElement radiusPoint;

	public ConicData circleOutput;

	public de.telnetec.math.Vec centerVec;

	public de.telnetec.math.Vec radiusVec;

	/**
	 * Scratch values for update; each call overwrites them.
	 */
	private Complex res = new Complex();

	private Complex t = new Complex();

	private Complex r = new Complex();

	/**
	 * Parameter whose real part is used as n in 1/sin(pi/n); the imaginary part is saved along
	 * with it but update never reads it.
	 */
	private Complex tau = new Complex();

	public Attribute getParameterizable() {
		throw new UnsupportedOperationException(
				"Wrong use of Parameterizable detected.");
	}

	public String getKindCode() {
		return "2";
	}

	public void setRadius(Complex r2) {
		tau.assign(r2);
	}

	public void setRadiusValue(double m) {
		// Only the real part changes; the imaginary part keeps its earlier value.
		tau.re = m;
	}

	public void update() {
		if (layer == Layer2.HYPERBOLIC || layer == Layer2.ELLIPTIC) {
			// these layers work on the layer's distance measure instead of the squared distance
			layer.distanceMeasure(centerVec, radiusVec, res);
			res.sqrt();
			r.assign(res).invert();
			// Worked example with a measure of 4 and n = 6: the square root gives 2 and its
			// inverse 0.5, so the difference is 1.5. Multiplying by 1/sin(pi/6) = 2 gives 3, and
			// halving gives 1.5. Then t = sqrt(1.5² + 1) ≈ 1.803, res becomes 1.5 - 1.803 ≈
			// -0.303, and its square, about 0.092, is passed on as the measure.
			res.subtract(r).scale(1 / Math.sin(Math.PI / tau.re));
			res.scale(0.5);
			t.assign(res).mul(res).add(1.0).sqrt();
			res.subtract(t);
			res.mul(res);
			layer.circleByMeasure(centerVec, res, circleOutput);
			circleOutput.setFlags(centerVec.flags);
		} else {
			layer.distance(centerVec, radiusVec, res);
			// The factor is applied twice because this branch scales a squared distance, so the
			// radius itself grows by 1/sin(pi/n) once. For n = 6 a squared distance of 1 becomes
			// 4, so a radius of 1 becomes 2. A tau.re of 0 makes Math.PI/0 infinite, and the sine
			// of that is NaN.
			res.scale(1 / Math.sin(Math.PI / tau.re));
			res.scale(1 / Math.sin(Math.PI / tau.re));
			layer.circleByRadius(centerVec, res, circleOutput);
			circleOutput.setFlags(centerVec.flags);
		}
	}

	public void setElements(PGElement[] n) {
		super.setElements(n);

		try {
			centerPoint = (PointElement) inputs[0];
			radiusPoint = (PointElement) inputs[1];

		} catch (Exception e) {
			e.printStackTrace();
		}

		// These are the points' own coord objects, so update sees later moves of the points
		// without rebinding.
		centerVec = ((app.ui.PGFlatElement) centerPoint).coord;
		radiusVec = ((app.ui.PGFlatElement) radiusPoint).coord;
	}

	public int nextStep(ConstructionInput sel) {
		return 0;
	}

	public PGElement[] createElements() {
		outputs = new PGElement[1];

		outputs[0] = new ConicElement();
		circleElement = (ConicElement) outputs[0];
		circleOutput = circleElement.conicData;
		outputs[0].algorithm = this;
		((ConicElement) outputs[0]).setGeometry(geometry);
		return outputs;
	}

	public void buildFrom(ConstructionInput sel) {

		setOutput(new PGElement[] { sel.getPoint(0), sel.getPoint(1) });

	}

	public boolean isComplete(ConstructionInput sel) {

		return sel.getCount() == 2;

	}

	public int getParamCount() {
		return 1;
	}

	public void loadState(Vector inputAlt) {

		// Element 0 must be a Complex; its value is copied into tau, and the tau object itself is
		// kept.
		tau.assign((Complex) inputAlt.elementAt(0));

	}

	public void saveState(Vector outputAlt) {

		// Adds tau itself rather than a copy, so later changes to tau also show in the stored
		// vector.
		outputAlt.addElement(tau);

	}

	public String toSaveString(Formatter f) {
		StringBuffer erg = new StringBuffer();
		erg.append(super.toSaveString(f));
		erg.append(";");
		// The parameter follows the base save string after a semicolon.
		erg.append(tau.serialize());
		return erg.toString();
	}
}
