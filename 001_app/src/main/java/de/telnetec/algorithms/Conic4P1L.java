/*
 * Finds two conics through four chosen points that touch one chosen line. It follows the same
 * two-phase scheme as Conic1P4L. update derives four auxiliary vectors from the points and the
 * line and solves for two candidates into the inherited start and end. assignOutputs orders the
 * candidates by direction and solves one conic through the four points per candidate, keeping each
 * result as solved with no adjugate. addDependency links every point to both conics.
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
 * This algorithm computes the conics through four points that touch a line.
 */
public class Conic4P1L extends ConicAlgorithm implements Definable {

	public ConicSolver solver = new ConicSolver();

	public ConicData output1;

	public ConicData output2;

	public Vec pointA;

	public Vec pointB;

	public Vec pointC;

	public Vec pointD;

	/**
	 * Despite the name, fixedPoint holds the coordinates of the input line.
	 */
	public Vec fixedPoint;

	public Vec solution1 = new Vec();

	public Vec solution2 = new Vec();

	public Vec tmpLine1 = new Vec();

	public Vec tmpLine2 = new Vec();

	public Vec tmpLine3 = new Vec();

	public Vec tmpLine4 = new Vec();

	public void update() {
		// The cross product of points A and B is the line joining them, and crossing it with the
		// input line gives where the two lines meet. These four vectors are therefore points on
		// the input line, built from the pairs A-B, A-C, C-D and B-D.
		tmpLine1.cross(pointA, pointB).crossWith(fixedPoint);
		tmpLine3.cross(pointA, pointC).crossWith(fixedPoint);
		tmpLine2.cross(pointC, pointD).crossWith(fixedPoint);
		tmpLine4.cross(pointB, pointD).crossWith(fixedPoint);
		tmpLine1.normalize();
		tmpLine2.normalize();
		solver.solve(tmpLine1, tmpLine2, tmpLine3, tmpLine4, start, end);

	}

	public void notifyChanged() {
		// Publishes the ordered candidates to the inherited mid and other.
		mid.copyFrom(solution1);
		other.copyFrom(solution2);
	}

	public void assignOutputs() {
		if (direction == 0) {
			solution1.copyFrom(start);
			solution2.copyFrom(end);
		}
		if (direction == 1) {
			solution1.copyFrom(end);
			solution2.copyFrom(start);
		}
		// Each candidate serves as the fifth input alongside the four points. Since everything
		// here is in point coordinates, the result is used without an adjugate.
		solver.solve(pointA, pointB, pointC, pointD, solution1, output1);
		solver.solve(pointA, pointB, pointC, pointD, solution2, output2);
	}

	public void setElements(PGElement[] n) {
		super.setElements(n);
		try {
			pointA = ((PointElement) inputs[0]).coord;
			pointB = ((PointElement) inputs[1]).coord;
			pointC = ((PointElement) inputs[2]).coord;
			pointD = ((PointElement) inputs[3]).coord;
			fixedPoint = ((LineElement) inputs[4]).coord;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int nextStep(ConstructionInput sel) {
		// Step table: selection 0 with count 0 gives 0, selection 1 with counts 0 to 3 gives 1 to
		// 4, and selection 0 with counts 1 to 3 gives 6 to 8. A selection above 1 gives 9, a count
		// above 4 gives 10, and other cases give 0.
		if (sel.getSelection() == 0 && sel.getCount() == 0)
			return 0;
		if (sel.getSelection() == 1 && sel.getCount() == 0)
			return 1;
		if (sel.getSelection() == 1 && sel.getCount() == 1)
			return 2;
		if (sel.getSelection() == 1 && sel.getCount() == 2)
			return 3;
		if (sel.getSelection() == 1 && sel.getCount() == 3)
			return 4;

		if (sel.getSelection() == 0 && sel.getCount() == 0)
			return 5;
		if (sel.getSelection() == 0 && sel.getCount() == 1)
			return 6;
		if (sel.getSelection() == 0 && sel.getCount() == 2)
			return 7;
		if (sel.getSelection() == 0 && sel.getCount() == 3)
			return 8;

		if (sel.getSelection() > 1)
			return 9;
		if (sel.getCount() > 4)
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
		// Inputs 0 and 3 are fetched as points and inputs 1 and 2 as plain elements, and
		// setElements casts all four to PointElement; the line goes last.
		setOutput(new PGElement[] { sel.getPoint(0),
				sel.getElement(1), sel.getElement(2),
				sel.getPoint(3), sel.getLine(0) });
	}

	public boolean isComplete(ConstructionInput sel) {
		// Complete at count 4 with selection 1, which matches the four points and one line taken
		// by buildFrom.
		return sel.getCount() == 4 && sel.getSelection() == 1;
	}

	public void addDependency(java.util.Vector subElements, PGElement algoElement) {
		Connector c = new Connector();
		// Eight connectors: each of the four points is linked to the first conic, then each to the
		// second; the line gets none.
		c.setOutput(new PGElement[] { inputs[0], outputs[0] });
		c.getDependents();
		c.prepareRender();
		subElements.addElement(c);

		c = new Connector();
		c.setOutput(new PGElement[] { inputs[1], outputs[0] });
		c.getDependents();
		c.prepareRender();
		subElements.addElement(c);

		c = new Connector();
		c.setOutput(new PGElement[] { inputs[2], outputs[0] });
		c.getDependents();
		c.prepareRender();
		subElements.addElement(c);

		c = new Connector();
		c.setOutput(new PGElement[] { inputs[3], outputs[0] });
		c.getDependents();
		c.prepareRender();
		subElements.addElement(c);

		c = new Connector();
		c.setOutput(new PGElement[] { inputs[0], outputs[1] });
		c.getDependents();
		c.prepareRender();
		subElements.addElement(c);

		c = new Connector();
		c.setOutput(new PGElement[] { inputs[1], outputs[1] });
		c.getDependents();
		c.prepareRender();
		subElements.addElement(c);

		c = new Connector();
		c.setOutput(new PGElement[] { inputs[2], outputs[1] });
		c.getDependents();
		c.prepareRender();
		subElements.addElement(c);

		c = new Connector();
		c.setOutput(new PGElement[] { inputs[3], outputs[1] });
		c.getDependents();
		c.prepareRender();
		subElements.addElement(c);

	}
}
