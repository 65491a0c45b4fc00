/*
 * Finds two conics that pass through one chosen point and touch four chosen lines. update builds
 * four auxiliary lines from the inputs and the point, and the solver places two candidate
 * solutions into the inherited start and end. assignOutputs orders the candidates by direction,
 * solves one conic per candidate from the four lines, and replaces each result with its normalized
 * adjugate. notifyChanged copies the ordered candidates into mid and other, and connectors tie the
 * point to both output conics.
 */
package de.telnetec.algorithms;

import app.ui.ConicAlgorithm;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConicSolver;
import app.ui.Connector;
import app.ui.ConstructionInput;
import app.ui.LineElement;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * This algorithm computes the conics through one point that touch four lines.
 */
public class Conic1P4L extends ConicAlgorithm implements Definable {

	public ConicSolver solver = new ConicSolver();

	public ConicData output1;

	public ConicData output2;

	/**
	 * Despite the names, pointA to pointD hold the coordinates of the four input lines, and
	 * fixedPoint holds those of the point.
	 */
	public Vec pointA;

	public Vec pointB;

	public Vec pointC;

	public Vec pointD;

	public Vec fixedPoint;

	public Vec solution1 = new Vec();

	public Vec solution2 = new Vec();

	public Vec tmpLine1 = new Vec();

	public Vec tmpLine2 = new Vec();

	public Vec tmpLine3 = new Vec();

	public Vec tmpLine4 = new Vec();

	public void update() {
		// In homogeneous coordinates, the cross product of lines A and B is their meeting point,
		// and crossing that with fixedPoint gives the line through both. The other three lines
		// pair A-C, C-D and B-D in the same way.
		tmpLine1.cross(pointA, pointB).crossWith(fixedPoint);
		tmpLine3.cross(pointA, pointC).crossWith(fixedPoint);

		tmpLine2.cross(pointC, pointD).crossWith(fixedPoint);
		tmpLine4.cross(pointB, pointD).crossWith(fixedPoint);
		tmpLine1.normalize();
		tmpLine2.normalize();
		solver.solve(tmpLine1, tmpLine2, tmpLine3, tmpLine4, start, end);

	}

	public void notifyChanged() {
		mid.copyFrom(solution1);
		other.copyFrom(solution2);
	}

	public void assignOutputs() {
		// direction 0 keeps the solver's order and 1 swaps it; any other value leaves solution1
		// and solution2 as they were.
		if (direction == 0) {
			solution1.copyFrom(start);
			solution2.copyFrom(end);
		}
		if (direction == 1) {
			solution1.copyFrom(end);
			solution2.copyFrom(start);
		}
		solver.solve(pointA, pointB, pointC, pointD, solution1, output1);
		solver.solve(pointA, pointB, pointC, pointD, solution2, output2);
		// The solver worked on line coordinates, so each result is a conic in line form. Its
		// adjugate gives the matching conic in point form, which normalize then rescales.
		output1.setToAdjugate(output1).normalize();
		output2.setToAdjugate(output2).normalize();
	}

	public void setElements(PGElement[] n) {
		super.setElements(n);
		try {
			pointA = ((LineElement) inputs[0]).coord;
			pointB = ((LineElement) inputs[1]).coord;
			pointC = ((LineElement) inputs[2]).coord;
			pointD = ((LineElement) inputs[3]).coord;
			fixedPoint = ((PointElement) inputs[4]).coord;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int nextStep(ConstructionInput sel) {
		// Step table: count 1 with selection 0 to 3 gives steps 1 to 4, count 0 with selection 0
		// gives 0, and count 0 with selection 1 to 3 gives 6 to 8. A count above 1 gives 9, a
		// selection above 4 gives 10, and anything else gives 0.
		if (sel.getCount() == 0 && sel.getSelection() == 0)
			return 0;
		if (sel.getCount() == 1 && sel.getSelection() == 0)
			return 1;
		if (sel.getCount() == 1 && sel.getSelection() == 1)
			return 2;
		if (sel.getCount() == 1 && sel.getSelection() == 2)
			return 3;
		if (sel.getCount() == 1 && sel.getSelection() == 3)
			return 4;

		if (sel.getCount() == 0 && sel.getSelection() == 0)
			return 5;
		if (sel.getCount() == 0 && sel.getSelection() == 1)
			return 6;
		if (sel.getCount() == 0 && sel.getSelection() == 2)
			return 7;
		if (sel.getCount() == 0 && sel.getSelection() == 3)
			return 8;
		if (sel.getCount() > 1)
			return 9;

		if (sel.getSelection() > 4)
			return 10;
		return 0;
	}

	public PGElement[] createElements() {
		outputs = new PGElement[2];
		outputs[0] = new ConicElement();
		outputs[1] = new ConicElement();
		output1 = ((ConicElement) outputs[0]).conicData;
		output2 = ((ConicElement) outputs[1]).conicData;
		outputs[0].algorithm = this;
		outputs[1].algorithm = this;
		return outputs;
	}

	public void buildFrom(ConstructionInput sel) {
		// The lines come first in selection order and the point last, matching the casts in
		// setElements.
		setOutput(new PGElement[] { sel.getLine(0), sel.getLine(1),
				sel.getLine(2), sel.getLine(3), sel.getPoint(0) });
	}

	public boolean isComplete(ConstructionInput sel) {
		// Complete at count 1 with selection 4, which matches the one point and four lines taken
		// by buildFrom.
		return sel.getCount() == 1 && sel.getSelection() == 4;
	}

	public void addDependency(java.util.Vector subElements, PGElement algoElement) {
		Connector c = new Connector();
		// Only the point is linked to the outputs, with one connector per conic.
		c.setOutput(new PGElement[] { inputs[4], outputs[0] });
		c.getDependents();
		c.prepareRender();
		subElements.addElement(c);

		c = new Connector();
		c.setOutput(new PGElement[] { inputs[4], outputs[1] });
		c.getDependents();
		c.prepareRender();
		subElements.addElement(c);
	}
}
