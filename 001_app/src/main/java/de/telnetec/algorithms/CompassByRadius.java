/*
 * Draws a circle around a chosen point with a radius read from a Measurement's radius value,
 * squared before it is passed to the layer's circleByRadius. Both the radius Complex and the
 * center vector are held by reference, so each update uses their current values.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.Measurement;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

/**
 * Circle around a center point with the radius taken from a measurement.
 */
public class CompassByRadius extends Algorithm2 implements Definable {

	public ConicData circleOutput;

	public de.telnetec.math.Vec center;

	public Complex radiusPoint;

	public Complex radiusVec = new Complex();

	public void update() {
		// Squares the radius: a radius of 3 is passed as 9.
		radiusVec.assign(radiusPoint).mul(radiusPoint);

		layer.circleByRadius(center, radiusVec, circleOutput);
		circleOutput.setFlags(center.flags);
	}

	public void setElements(PGElement[] n) {
		super.setElements(n);
		try {
            // Input 1 is the selected polygon, which must be a Measurement for the radius to bind.
            radiusPoint = ((Measurement)inputs[1]).radius;
            center = ((PointElement) inputs[0]).coord;
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		setOutput(new PGElement[] { sel.getPoint(0),
				sel.getPolygon(0) });
	}

    public int nextStep(ConstructionInput sel) {
		return 0;
	}

	public boolean isComplete(ConstructionInput sel) {
		// Complete only when exactly one point and a single polygon are selected.
		return sel.getPointCount() == 1 && sel.getSinglePolygon() != null;
	}

}
