/*
 * Sets a true or false state for a point against a conic. update builds the adjugate of the conic
 * in circleHelper and splits it against the point with decomposeTriple. The state is true when the
 * normalized vectorTemp is not zero.
 */
package de.telnetec.algorithms;

import app.ui.BooleanResult;
import app.ui.Comment;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.PointObject;
import app.ui.ToggleLogicElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class LogicPointInCircle extends Comment {

    public ToggleLogicElement resultElement;
    public BooleanResult buttonStyle;
    public ConicData circleHelper = new ConicData();

    public ConicData circle;
    public Vec point;
    public Vec vectorTemp = new Vec();
    public Vec centerVector = new Vec();

    public void update() {
	circleHelper.setToAdjugate(circle);
	circleHelper.decomposeTriple(point, vectorTemp, centerVector);
	vectorTemp.normalize();
	resultElement.setState2(!vectorTemp.isZero());
    }

    @Override
    public void setElements(PGElement[] in) {
	super.setElements(in);

	try {
	    // Input order is conic first, point second; a wrong type is printed and leaves the fields
	    // unset.
	    point = ((PointObject) inputs[1]).coord;
	    circle = ((ConicElement) inputs[0]).coords;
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
