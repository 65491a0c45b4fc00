/*
 * Treats two points as complex numbers and places a new point at their sum. update adds the
 * dehomogenized coordinates component by component. When a projection is set, it first maps both
 * inputs through the inverse projection and afterwards maps the sum forward again. createElements
 * binds sum to the output point and labels it from the operand labels, as in "a+b".
 */
package de.telnetec.algorithms;

import app.ui.ConstructionInput;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * This algorithm performs the addition of two complex numbers.
 */
public class ComplexAdd extends app.ui.Algorithm2 implements Definable {
	public de.telnetec.math.Vec first;

	public de.telnetec.math.Vec second;

	public de.telnetec.math.Vec sum;

	/**
	 * Scratch copies, so dehomogenizing here leaves the input points' coordinates unchanged.
	 */
	public Vec tmpFirst = new Vec();

	public Vec tmpSecond = new Vec();

	public boolean supportsMove() {
		return true;
	}

	public void update() {

		if (projection == null) {
			tmpFirst.copyFrom(first).dehomogenize();
			tmpSecond.copyFrom(second).dehomogenize();
			// Example: operands with real parts (2, 3) and (1, -1) give (3, 2), and the
			// homogeneous coordinate is reset to 1+0i.
			sum.set(tmpFirst.xr + tmpSecond.xr, tmpFirst.xi + tmpSecond.xi,
					tmpFirst.yr + tmpSecond.yr, tmpFirst.yi + tmpSecond.yi,
					1.0, 0);
		} else { // inputs and result are mapped through the transformation
			tmpFirst.copyFrom(first);
			tmpSecond.copyFrom(second);
			projection.getInverseTranslated(tmpFirst).dehomogenize();
			projection.getInverseTranslated(tmpSecond).dehomogenize();
			sum.set(tmpFirst.xr + tmpSecond.xr, tmpFirst.xi + tmpSecond.xi,
					tmpFirst.yr + tmpSecond.yr, tmpFirst.yi + tmpSecond.yi,
					1.0, 0);
			// The sum is formed in untransformed coordinates and only then sent through the
			// projection and normalized.
			projection.getTranslated(sum).normalize();
		}
	}

	public void setElements(PGElement[] n) {
		super.setElements(n);
		try {
			first = ((PointElement) inputs[0]).coord;
			second = ((PointElement) inputs[1]).coord;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int nextStep(ConstructionInput sel) {
		if (sel.getCount() < 2)
			return sel.getCount() + 1;
		return 0;
	}

	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new PointElement();
		sum = ((PointElement) outputs[0]).coord;
		outputs[0].algorithm = this;
		outputs[0].label = getOperandName(inputs[0]) + "+"
				+ getOperandName(inputs[1]);
		return outputs;
	}

	private String getOperandName(PGElement s) {
		return s.label;
	}

	public void buildFrom(ConstructionInput sel) {
		// The second operand may be any element; setElements still casts it to PointElement.
		setOutput(new PGElement[] { sel.getPoint(0),
				sel.getElement(1) });
	}

	public boolean isComplete(ConstructionInput sel) {
		return sel.getCount() == 2;
	}

}
