/*
 * Turns three points into a true or false state from the sign of their determinant. setElements
 * keeps references to the three coords, and update normalizes them in vectorA to vectorC before
 * testing.
 */
package de.telnetec.algorithms;

import app.ui.BooleanResult;
import app.ui.Comment;
import app.ui.PointObject;
import app.ui.ToggleLogicElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class LogicOrientationPPP extends Comment {

    public ToggleLogicElement resultElement;
    public BooleanResult buttonStyle;

    public Vec vectorA = new Vec();
    public Vec vectorB = new Vec();
    public Vec vectorC = new Vec();
    public Complex complexResult = new Complex();

    public Vec pointA;
    public Vec pointB;
    public Vec pointC;

    public void update() {
	vectorA.set(pointA).normalize();
	vectorB.set(pointB).normalize();
	vectorC.set(pointC).normalize();

	complexResult.determinant(vectorA, vectorB, vectorC);
	// Only a real determinant below -1e-09 gives true, so collinear points (zero) and the opposite
	// orientation both give false.
	resultElement
		.setState2(complexResult.isReal() && complexResult.re < -1e-09);
    }

    @Override
    public void setElements(PGElement[] in) {
	super.setElements(in);

	try {
	    // A missing or non-point input is printed and leaves the fields after it null.
	    pointA = ((PointObject) inputs[0]).coord;
	    pointB = ((PointObject) inputs[1]).coord;
	    pointC = ((PointObject) inputs[2]).coord;
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public PGElement[] createElements() {
	outputs = new PGElement[] { new ToggleLogicElement() };

	resultElement = (ToggleLogicElement) outputs[0];

	outputs[0].algorithm = this;
	buttonStyle = ((ToggleLogicElement) outputs[0]).state;

	return outputs;
    }
}
