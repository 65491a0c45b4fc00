package de.telnetec.algorithms;

import app.ui.PointElement;
import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.PGFlatElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * Generates the intersection point of two lines, the dual of Join.
 */
public class Meet extends Algorithm2 implements Definable {

	public Vec firstLine;

	public Vec secondLine;

	public Vec point;

	public void prepareRender() {
		// The meet is the cross product of the lines: y = 0 (0,1,0) and x = 0 (1,0,0) give
		// (0,0,-1), the origin.
		point.cross(firstLine, secondLine);
		// The point carries every flag of either line.
		point.setFlags(firstLine.flags | secondLine.flags);
	}

	public void setOutput(PGElement[] elements) {
		super.setOutput(elements);
		// These are the lines' own coordinate vectors, not copies, so prepareRender reads their
		// current values.
		firstLine = ((PGFlatElement) inputs[0]).coord;
		secondLine = ((PGFlatElement) inputs[1]).coord;
	}

	public PGElement[] getDependents() {
		outputs = new PGElement[] { new PointElement() };
		// The point's own coordinates, which prepareRender writes in place.
		point = ((PointValue) outputs[0]).coord;
		outputs[0].algorithm = this;
		return outputs;
	}

	public int nextStep(ConstructionInput in) {
		// More than two lines gives 0, one line gives 1, and otherwise 2.
		if (in.getLineCount() > 2) {
			return 0;
		}
		if (in.getLineCount() == 1) {
			return 1;
		}
		return 2;
	}

	public void buildFrom(ConstructionInput in) {
		setOutput(new PGElement[] { in.getLine(0), in.getLine(1) });
	}

	public boolean isComplete(ConstructionInput in) {
		return in.getLineCount() == 2;
	}
}
