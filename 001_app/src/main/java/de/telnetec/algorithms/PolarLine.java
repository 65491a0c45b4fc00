/*
 * Computes a projective vector from a conic and one input vector, and writes it into a point
 * output. recalc puts the adjugate of the conic's matrix into maL, multiplies it by pole, and ORs
 * the conic's state into the result flags along with the pole's flags. setElements binds pole and
 * source to the inputs' live coordinate objects, and createElements binds line to the output's
 * coord, so recalc writes straight into the output without copying. The construction-input methods
 * expect exactly one line and one circle, passed in that order.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.LineElement;
import app.ui.PGFlatElement;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class PolarLine 
	extends Algorithm2 
	implements Definable {
	
	public Vec line;
	public Vec pole;
	public ConicData source;
	public ConicData maL = new ConicData();

	public void recalc() {
		maL.setToAdjugate(source);
		line.setProduct(maL,pole).setFlags(source.state | pole.flags);
	}

	public void setElements(PGElement[] elements) {
		super.setElements(elements);
		try {
			pole  = ((PGFlatElement)(LineElement)inputs[0]).coord;
			source = ((ConicElement)inputs[1]).coords;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new PointElement();
		outputs[0].algorithm = this;		
		line = ((PointElement)outputs[0]).coord;
		return outputs;
	}
	
	
	/**
	 * Returns step 0 for more than one circle, 1 for more than one line, 2 when only a circle is
	 * chosen, 3 when only a line is chosen, and 4 otherwise. For example, one circle and one line
	 * gives 4.
	 */
	public int nextStep(ConstructionInput input) {
		if(input.getCircleCount() > 1) {
			return 0;
		}
		else if(input.getLineCount() > 1) {
			return 1;
		}
		else if(input.getCircleCount() == 1 && input.getLineCount() == 0) {
			return 2;
		}
		else if(input.getCircleCount() == 0 && input.getLineCount() == 1) {
			return 3;
		}
		else {
			return 4;
		}
	}
	
	public void buildFrom(ConstructionInput input) {
		// The line must come first and the conic second, because setElements reads them by these
		// positions.
		PGElement[] elements = new PGElement[2];
		elements[0] = input.getLine(0);
		elements[1] = input.getCircle(0);
		setOutput(elements);
	}

	
	public boolean isComplete(ConstructionInput input) {
		return input.getCircleCount() == 1 && input.getLineCount() == 1;
	}
	
	
}
