/*
 * Construction step that maps a point through a transformation: inputs[0] is used as the
 * transformation and second, the second input, as the point, and apply writes the normalized image
 * into the single output point.
 */
package app.ui;

import de.telnetec.algorithms.Definable;
import de.telnetec.geometry.PGElement;

public class ConnectionAlgorithm extends Algorithm2 implements Definable {
	public PGElement second;

	public void apply() {
		((PointValue) outputs[0]).coord.assign(
				((Transformation) inputs[0]).map(((PointValue) second).coord)).normalize();
	}

	public void setElements(PGElement[] elements) {
		inputs = elements.clone();
		try {
			// A one-element array makes this throw; the exception is printed and second keeps its
			// previous value.
			second = inputs[1];
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PGElement[] createElements() {
		outputs = new PGElement[] { new PointElement() };
		outputs[0].algorithm = this;
		return outputs;
	}

	public int nextStep(ConstructionInput input) {
		// Asks for more points while fewer than two are given, returning the count plus one.
		if (input.getPointCount() < 2) {
			return input.getPointCount() + 1;
		}
		return 0;
	}

	public void buildFrom(ConstructionInput input) {
		setOutput(new PGElement[] { input.getCombination(0), input.getPoint(0) });
	}

	public boolean isComplete(ConstructionInput input) {
		return input.getCombinationCount() == 1 && input.getPointCount() == 1;
	}
}
