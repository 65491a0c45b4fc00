package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.Connector;
import app.ui.ConstructionInput;
import app.ui.Filter;
import app.ui.Layer2;
import app.ui.LineElement;
import app.ui.PointValue;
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
		return ((PolygonElement) getInput()[0]).coord;
	}

	public Vec getEnd() {
		return ((PolygonElement) getInput()[1]).coord;
	}

	@Override
	public void update() {
		// In homogeneous coordinates the join is the cross product: (0,0,1) and (1,0,1) give
		// (0,1,0), the line y = 0.
		line.cross(firstPoint, this.secondPoint);
		// The line takes the state of both points.
		line.setFlags(firstPoint.flags | this.secondPoint.flags);
	}

	public int getNumAddable() {
		return 0;
	}

	public Filter getCreator() {
		return SelectableFilter.getInstance();
	}

	public void setElements(PGElement[] elements) {
		super.setElements(elements);
		try {
			firstElement = (PointValue) input[0];
			secondElement = (PointValue) input[1];
			// These are the input elements' own coordinate vectors, so each update() reads the
			// current point positions.
			firstPoint = ((PointValue) input[0]).coord;
			secondPoint = ((PointValue) input[1]).coord;
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public PGElement[] createElements() {
		output = new PGElement[] { new LineElement() };
		// line is the output's own coord, so update() writes straight into the output.
		line = ((LineElement) output[0]).coord;
		output[0].algorithm = this;
		return output;
	}

	public int nextStep(ConstructionInput in) {
		// More than two points gives 0, one point gives 1, and otherwise 2.
		if (in.getPointCount() > 2) {
			return 0;
		}

		if (in.getPointCount() == 1) {
			return 1;
		}

		return 2;
	}

	public void buildFrom(ConstructionInput in) {
		setElements(new PGElement[] { in.getPoint(0), in.getPoint(1) });
	}

	public boolean isComplete(ConstructionInput in) {
		if (in.getPointCount() == 2)
			return true;
		else
			return false;
	}

	public void addIntersectionLines(Vector elements, PGElement p) {
		Connector c = new Connector();
		c.setElements(new PGElement[] { input[0], output[0] });
		c.createElements();
		c.update();
		elements.addElement(c);
		Connector c1 = new Connector();
		c1.setElements(new PGElement[] { input[1], output[0] });
		c1.createElements();
		c1.update();
		elements.addElement(c1);
	}

	public void reset() {
		// Reset passes to the superclass only when neither input is free.
		if (!(input[0].isFree() || input[1].isFree()))
			super.reset();
	}

	public String getText(PGElement p, Layer2 layer) {
		// null when both inputs are free or both are not; otherwise the free point is named and
		// the other given by its coordinates, as in "(a):=Through(A,<coords of B>);".
		if (input[0].isFree() == input[1].isFree())
			return null;
		else
			return "(" + p + "):=Through(" + input[(input[0].isFree()) ? 0 : 1] + ","
					+ ((PointValue) input[(input[0].isFree()) ? 1 : 0]).coord + ");";
	}
}
