/*
 * Places a point at the center of the input conic on each render: BasisMode geometries compute it
 * through applyDrag, any other geometry through setToCenterOf, and in both cases the point takes
 * over the conic's state flags. The construction methods accept exactly one circle as input.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.BasisMode;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.PointElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class Center extends Algorithm2 implements Definable {

	public Vec center;
	public ConicData transform;

	public void prepareRender() {
		if (geometry instanceof BasisMode) {
			((BasisMode) geometry).applyDrag(transform, center);
			center.setFlags(transform.state);
		} else {
			center.setToCenterOf(transform);
			center.setFlags(transform.state);
		}

	}

	public void setParents(PGElement[] params) {
		super.setParents(params);
		try {
			// If the first input is not a ConicElement the exception is printed rather than thrown
			// and transform stays unset.
			transform = ((ConicElement) inputs[0]).coords;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new PointElement();
		// center aliases the output point's coord, so prepareRender writes the result straight
		// into the output.
		center = ((PointValue) outputs[0]).coord;
		outputs[0].algorithm = this;
		return outputs;
	}

	public int nextStep(ConstructionInput input) {
		// Returns 0 once at least one circle is selected, otherwise 1.
		if (input.getCircleCount() > 0)
			return 0;
		else
			return 1;
	}

	public void buildFrom(ConstructionInput input) {
		PGElement[] params = { input.getCircle(0) };
		setOutput(params);
	}

	public boolean isComplete(ConstructionInput input) {
		return input.getCircleCount() == 1;
	}
}
