/*
 * Joins two points into a line. update takes the cross product of the two points' homogeneous
 * coordinates, which is the line through both, and ORs their flags into the line's. setElements
 * keeps references to the points' coord vectors, so update sees their current values without
 * reading the inputs again.
 */
package de.telnetec.algorithms;

import app.ui.PointValue;
import app.ui.PGFlatElement;
import app.ui.Algorithm2;
import app.ui.Connector;
import app.ui.ConstructionInput;
import app.ui.Filter;
import app.ui.Layer2;
import app.ui.LineElement;
import app.ui.PointElement;
import app.ui.PolygonElement;
import app.ui.SelectableFilter;
import app.ui.Segment2;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.util.Vector;

/**
 * Generates a LineElement from two points.
 */
public class Join extends Algorithm2 implements MultiAddable, Segment2, Definable {

	public Vec firstPoint;

	public Vec secondPoint;

	public Vec line;

	public PointValue firstElement;

	public PointValue secondElement;

	@Override
	public boolean isClosed() {
		return true;
	}

	public Vec getStart() {
		// Start and end are read from the inputs on each call, not from the cached vectors.
		return ((PGFlatElement) getInput()[0]).coord;
	}

	public Vec getEnd() {
		return ((PGFlatElement) getInput()[1]).coord;
	}

	@Override
	public void update() {
		line.setCross(firstPoint, this.secondPoint);
		line.setFlags(firstPoint.flags | this.secondPoint.flags);
	}

	public int getInputType() {
		return 0;
	}

	public Filter getInputFilter() {
		return SelectableFilter.getInstance();
	}

	public void setElements(PGElement[] elements) {
		super.setElements(elements);
		try {
			firstElement = (PointValue) inputs[0];
			secondElement = (PointValue) inputs[1];
			firstPoint = ((PointValue) inputs[0]).coord;
			secondPoint = ((PointValue) inputs[1]).coord;
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public PGElement[] createElements() {
		outputs = new PGElement[] { new LineElement() };
		line = ((LineElement) outputs[0]).coord;
		outputs[0].algorithm = this;
		return outputs;
	}

	public int nextStep(ConstructionInput in) {
		// More than two points gives 0, exactly one gives 1, and none or two give 2.
		if (in.getPointCount() > 2) {
			return 0;
		}

		if (in.getPointCount() == 1) {
			return 1;
		}

		return 2;
	}

	public void buildFrom(ConstructionInput in) {
		setOutput(new PGElement[] { in.getPoint(0), in.getPoint(1) });
	}

	public boolean isComplete(ConstructionInput in) {
		if (in.getPointCount() == 2)
			return true;
		else
			return false;
	}

	public void addDependency(Vector elements, PGElement p) {
		Connector c = new Connector();
		c.setOutput(new PGElement[] { inputs[0], outputs[0] });
		c.getDependents();
		c.prepareRender();
		elements.addElement(c);
		Connector c1 = new Connector();
		c1.setOutput(new PGElement[] { inputs[1], outputs[0] });
		c1.getDependents();
		c1.prepareRender();
		elements.addElement(c1);
	}

	public void reset() {
		// The base reset runs only when neither endpoint is free to move.
		if (!(inputs[0].isFreeToMove() || inputs[1].isFreeToMove()))
			super.reset();
	}

	public String getText(PGElement p, Layer2 layer) {
		// Returns null when both inputs are free or neither is. Otherwise the text names the free
		// input and gives the other input's coordinates: a free first input A and a fixed B give
		// "(p):=Through(A," followed by B's coordinates and ");".
		if (inputs[0].isFreeToMove() == inputs[1].isFreeToMove())
			return null;
		else
			return "(" + p + "):=Through(" + inputs[(inputs[0].isFreeToMove()) ? 0 : 1] + ","
					+ ((PointValue) inputs[(inputs[0].isFreeToMove()) ? 1 : 0]).coord + ");";
	}
}
