/*
 * Creates a circle from a center point and a point the circle passes through, writing the layer's
 * circleThrough result into the conic data of its one output element. createElements must run
 * before update so that circleOutput is bound, and setElements binds both input coordinate vectors
 * by reference. When the center is free to move and the other point is not, the circle is no
 * longer recomputed; toCommand instead emits a command with a fixed radius.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.Connector;
import app.ui.Filter;
import app.ui.Layer2;
import app.ui.PointElement;
import app.ui.SelectableFilter;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

/**
 * This algorithm takes a center point and a point on the circle and computes
 * the parameters for the circle.
 */
public class CircleMP extends Algorithm2 implements MultiAddable {

	public ConicData circleOutput;

	public de.telnetec.math.Vec centerVec;

	public de.telnetec.math.Vec radiusVec;

	public int getInputType() {
		return 0;
	}

	public Filter getInputFilter() {
		return SelectableFilter.getInstance();
	}

	public void update() {
		layer.circleThrough(centerVec, radiusVec, circleOutput);
		// The result carries every flag set on either input.
		circleOutput.setFlags(centerVec.flags | radiusVec.flags);
	}

	public void setElements(PGElement[] n) {
		super.setElements(n);
		try {
			centerVec = ((PointElement) inputs[0]).coord;
			radiusVec = ((PointElement) inputs[1]).coord;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void buildFrom(ConstructionInput sel) {

		setOutput(new PGElement[] { sel.getPoint(0), sel.getPoint(1) });

	}

	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new ConicElement();
		outputs[0].algorithm = this;
		circleOutput = ((ConicElement) outputs[0]).conicData;
		((ConicElement) outputs[0]).setGeometry(geometry);
		return outputs;
	}

	public void addDependency(java.util.Vector subElements, PGElement algoElement) {
		Connector connector = new Connector();
		// Links the point on the circle to the output circle; the center gets no connector.
		connector.setOutput(new PGElement[] { inputs[1], outputs[0] });
		connector.getDependents();
		connector.prepareRender();
		subElements.addElement(connector);
	}

	public int nextStep(ConstructionInput input) {
		// The step index equals the number of elements already chosen, for example 1 after the
		// center.
		return input.getCount();
	}

	public boolean isComplete(ConstructionInput input) {
		return input.getCount() == 2;
	}

	public String toCommand(PGElement me, Layer2 l) {

		// Applies only to a free center with a fixed second point. The radius is the layer
		// distance between the two at this moment, written in the Complex's string form. Any other
		// combination returns null.
		if (inputs[0].isFreeToMove() && !inputs[1].isFreeToMove()) {
			Complex res = new Complex();
			l.distance(centerVec, radiusVec, res);
			return "(" + me + "):=CircleByRadius(" + inputs[0] + "," + res
					+ ");";

		} else
			return null;

	}

	public void updateIfNeeded() {
		// Same condition as in toCommand: in that case the stored circle is left as it is instead
		// of being recomputed.
		if (inputs[0].isFreeToMove() && !inputs[1].isFreeToMove()) {
			return;
		} else
			super.updateIfNeeded();
	}

}
