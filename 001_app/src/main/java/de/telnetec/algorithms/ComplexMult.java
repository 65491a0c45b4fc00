/*
 * Treats two points as complex numbers and places a new point at their product. update
 * dehomogenizes copies of both inputs and undoes the projection when one is set. It then splits
 * each point into its x and y complex components and fills the product's x and y from
 * Complex.productReal and productImag, with z set to 1. createElements binds product to the output
 * point and builds its label from the operand labels.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * This algorithm performs the multiplication of two complex numbers.
 */
public class ComplexMult extends Algorithm2 implements Definable {

	public de.telnetec.math.Vec first;

	public de.telnetec.math.Vec second;

	public de.telnetec.math.Vec product;

	public Vec tmpFirst = new Vec();

	public Vec tmpSecond = new Vec();

	/**
	 * Operand components: a1 and a2 are the first point's x and y, and b1 and b2 are the second
	 * point's.
	 */
	public Complex a1 = new Complex();

	public Complex a2 = new Complex();

	public Complex b1 = new Complex();

	public Complex b2 = new Complex();

	/**
	 * Reused for both the x and the y result, so each part is copied out before the next call
	 * overwrites it.
	 */
	public Complex outReal = new Complex();

	public boolean supportsMove() {
		return true;
	}

	public void update() {
		tmpFirst.copyFrom(first).dehomogenize();
		tmpSecond.copyFrom(second).dehomogenize();
		if (projection != null) {
			// Dehomogenized again after the inverse projection, so the components read below have
			// the homogeneous coordinate divided out.
			projection.getInverseTranslated(tmpFirst).dehomogenize();
			projection.getInverseTranslated(tmpSecond).dehomogenize();
		}

		a1.set(tmpFirst.xr, tmpFirst.xi);
		a2.set(tmpFirst.yr, tmpFirst.yi);
		b1.set(tmpSecond.xr, tmpSecond.xi);
		b2.set(tmpSecond.yr, tmpSecond.yi);
		outReal.productReal(a1, a2, b1, b2);
		product.xr = outReal.re;
		product.xi = outReal.im;
		outReal.productImag(a1, a2, b1, b2);
		product.yr = outReal.re;
		product.yi = outReal.im;
		product.zr = 1.0;
		product.zi = 0.0;

		if (projection != null) {
			// Maps the product back into the projected view.
			projection.getTranslated(product).normalize();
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
		product = ((PointElement) outputs[0]).coord;
		outputs[0].algorithm = this;
		outputs[0].label = getOperandName(inputs[0]) + "*"
				+ getOperandName(inputs[1]);
		return outputs;
	}

	private String getOperandName(PGElement s) {
		// Sums are bracketed so that labels read correctly: operands labelled a+b and c give
		// (a+b)*c.
		if (s.algorithm instanceof ComplexAdd)
			return "(" + s.label + ")";
		return s.label;
	}

	public void buildFrom(ConstructionInput sel) {
		setOutput(new PGElement[] { sel.getPoint(0),
				sel.getElement(1) });
	}

	public boolean isComplete(ConstructionInput sel) {
		return sel.getCount() == 2;
	}

}
