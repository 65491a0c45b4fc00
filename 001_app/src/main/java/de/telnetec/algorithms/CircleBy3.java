/*
 * Builds the circle through three points as a conic through five points, reusing ConicBy5's
 * solver: the three input points are joined by two points supplied by a BasisMode geometry.
 * createElements ties conic to the output ConicElement's coords, and compute copies the five
 * points into ConicBy5's slots and solves. The construction methods wait for three points in a
 * geometry that supports circles, and addDependency adds a connector from each input point to the
 * circle.
 */
package de.telnetec.algorithms;

import app.ui.BasisMode;
import app.ui.Connector;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.util.Vector;

public class CircleBy3 extends ConicBy5 implements Definable{

	/** The three points and the two circle points of the geometry, ConicBy5's p1 to p5 here. */
	public Vec point1, point2, point3, point4, point5;

	/** The conic through the three points and the circle points. */
	public void compute() {
		// The references are handed over on each compute, so ConicBy5 solves with the vectors that
		// setParents found.
		p1 = point1;
		p2 = point2;
		p3 = point3;
		p4 = point4;
		p5 = point5;
		super.compute();
		// The circle points are complex: the solution is a real circle times a complex factor.
		conic.normalize();
	}

	public void setParents(PGElement params[]) {
		// Clones the array instead of calling the superclass setParents; if the geometry is not a
		// BasisMode the exception is printed and point4 and point5 stay unset.
		inputs = (PGElement[]) (PGElement[]) params.clone();
		try {
			point1 = ((PointValue)inputs[0]).coord;
			point2 = ((PointValue)inputs[1]).coord;
			point3 = ((PointValue)inputs[2]).coord;
			point4 = ((BasisMode)geometry).getPosition();
			point5 = ((BasisMode)geometry).getDirection();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new ConicElement();
		conic = ((ConicElement) this.outputs[0]).coords;
		outputs[0].algorithm = this;
		((ConicElement) outputs[0]).setGeometry(geometry);
		return this.outputs;
	}

	public int nextStep(ConstructionInput input) {
		// Returns 7 in a geometry without circles, otherwise the number of points so far plus one,
		// e.g. two points give 3, and 0 once three are chosen.
		if (!geometry.supportsCircles())
			return 7;
		else if (input.getPointCount() < 3)
			return input.getPointCount() + 1;
		else
			return 0;
	}

	public void buildFrom(ConstructionInput input) {
		PGElement[] params = { input.getPoint(0), input.getPoint(1),
				input.getPoint(2) };
		setOutput(params);
	}
	
	public boolean isComplete(ConstructionInput input) {
		return input.getPointCount() == 3 && geometry.supportsCircles();
	}
	
	public void addDependency(Vector linesList, PGElement element) {
	    // Each connector joins one input point to the circle and is recalculated before it is
	    // added to linesList.
	    Connector tempLine = new Connector();
	    tempLine.setOutput(new PGElement[] { inputs[0], outputs[0]});
	    tempLine.getDependents();
	    tempLine.recalculate();
	    linesList.addElement(tempLine);
	    tempLine = new Connector();
	    tempLine.setOutput(new PGElement[] { inputs[1], outputs[0] });
	    tempLine.getDependents();
	    tempLine.recalculate();
	    linesList.addElement(tempLine);
	    tempLine = new Connector();
	    tempLine.setOutput(new PGElement[] { inputs[2], outputs[0]});
	    tempLine.getDependents();
	    tempLine.recalculate();
	    linesList.addElement(tempLine);
	  }
}
