/*
 * Computes one conic from five chosen lines. update passes the five line coordinate vectors to the
 * solver, which writes into the output element's conic data, and then replaces that result with
 * its normalized adjugate. createElements must bind output before update runs.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConicSolver;
import app.ui.ConstructionInput;
import app.ui.LineElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * This algorithm computes the solution for five lines.
 */
public class Conic5L extends Algorithm2 implements Definable {

	public ConicSolver solver = new ConicSolver();

	public ConicData output;

	/**
	 * Despite the names, pointA to pointE hold line coordinates.
	 */
	public Vec pointA;

	public Vec pointB;

	public Vec pointC;

	public Vec pointD;

	public Vec pointE;

	public void update() {
		solver.solve(pointA, pointB, pointC, pointD, pointE, output);
		// The result was solved in line coordinates, so the adjugate converts it to point form
		// before it is normalized.
		output.setToAdjugate(output).normalize();
	}

	public void setElements(PGElement[] n) {
		super.setElements(n);
		try {
			pointA = ((LineElement) inputs[0]).coord;
			pointB = ((LineElement) inputs[1]).coord;
			pointC = ((LineElement) inputs[2]).coord;
			pointD = ((LineElement) inputs[3]).coord;
			pointE = ((LineElement) inputs[4]).coord;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int nextStep(ConstructionInput sel) {

		// The step equals the selection value while that value is 0 to 4; for any other value it
		// is 5.
		if (sel.getSelection() == 0)
			return 0;
		if (sel.getSelection() == 1)
			return 1;
		if (sel.getSelection() == 2)
			return 2;
		if (sel.getSelection() == 3)
			return 3;
		if (sel.getSelection() == 4)
			return 4;
		return 5;
	}

	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new ConicElement();
		output = ((ConicElement) outputs[0]).conicData;
		outputs[0].algorithm = this;
		return outputs;
	}

	public void buildFrom(ConstructionInput sel) {
		setOutput(new PGElement[] { sel.getLine(0), sel.getLine(1),
				sel.getLine(2), sel.getLine(3), sel.getLine(4) });

	}

	public boolean isComplete(ConstructionInput sel) {

		// Complete only when the selection value is exactly 5.
		return sel.getSelection() == 5;
	}

	/**
	 * Adds no connectors, so no input line is linked to the output.
	 */
	public void addDependency(java.util.Vector subElements, PGElement algoElement) {
	}
}
