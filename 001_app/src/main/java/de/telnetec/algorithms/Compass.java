/*
 * Draws a circle whose radius comes from the distance between the first two chosen points and
 * whose center is the third chosen point. update writes into the output element's conic data,
 * which createElements binds, so createElements must run first. The input vectors bound in
 * setElements are read afresh on every update.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

/**
 * Compass consisting of two points that specify a radius and a third point for
 * the center of the circle.
 */
public class Compass extends Algorithm2 implements Definable {

	public ConicData circleOutput;

	public de.telnetec.math.Vec center;

	public de.telnetec.math.Vec radiusFrom;

	public de.telnetec.math.Vec radiusTo;

	public Complex intersection = new Complex();

	public void update() {
		// Despite the field names, the distance is measured from inputs[0] to inputs[1], and the
		// circle is centered on inputs[2]. A false return from distance yields the layer's
		// undefined conic.
		if (layer.distance(center, radiusFrom, intersection))
			layer.circleByRadius(radiusTo, intersection, circleOutput);
		else
			circleOutput.setTo(layer.undefinedConic());

		circleOutput.setFlags(center.flags | radiusFrom.flags
				| radiusTo.flags);
	}

	public void setElements(PGElement[] n) {
		super.setElements(n);
		try {
			center = ((PointElement) inputs[0]).coord;
			radiusFrom = ((PointElement) inputs[1]).coord;
			radiusTo = ((PointElement) inputs[2]).coord;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int nextStep(ConstructionInput sel) {
		// Asks for the next point until three are chosen: counts 0, 1 and 2 give steps 1, 2 and 3,
		// then 0.
		if (sel.getCount() < 3)
			return sel.getCount() + 1;
		return 0;
	}

	public PGElement[] createElements() {
		outputs = new PGElement[1];

		outputs[0] = new ConicElement();
		circleOutput = ((ConicElement) outputs[0]).conicData;
		outputs[0].algorithm = this;
		((ConicElement) outputs[0]).setGeometry(geometry);
		return outputs;
	}

	public void buildFrom(ConstructionInput sel) {
		// Inputs keep the selection order, which decides which point becomes the center.
		setOutput(sel.toArray());
	}

	public boolean isComplete(ConstructionInput sel) {
		return sel.getCount() == 3;
	}

}
