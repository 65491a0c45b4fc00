/*
 * Computes a projective vector by multiplying a conic's matrix directly by a point's coordinates,
 * with no adjugate step, and stores the result in a line output. setElements binds pole and source
 * to the inputs' live coordinates, and createElements binds point to the output's coord, so recalc
 * needs no copying. The selection methods expect one point and one circle. buildFrom passes them
 * in that order, which setElements depends on.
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

public class PolarPoint 
	extends Algorithm2 
	implements Definable {
	
	public Vec point;
	public Vec pole;
	public ConicData source;
	
	public void recalc() {
		point.setProduct(source,pole).setFlags(source.state | pole.flags);
	}
	
	public void setElements(PGElement[] elements) {
		super.setElements(elements);
		try {
			pole = ((PointElement)inputs[0]).coord;
			source = ((ConicElement)inputs[1]).coords;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new LineElement();
		outputs[0].algorithm = this;
		point = ((PGFlatElement)(LineElement)outputs[0]).coord;
		return outputs;
	}
	
	/**
	 * Step codes mirror the line-and-circle variant. For example, a single point with no circle
	 * gives 3, and one point with one circle gives 4.
	 */
	public int nextStep(ConstructionInput input) {
		if(input.getCircleCount() > 1) {
			return 0;
		}
		else if(input.getPointCount() > 1) {
			return 1;
		}
		else if(input.getCircleCount() == 1 && input.getPointCount() == 0) {
			return 2;
		}
		else if(input.getCircleCount() == 0 && input.getPointCount() == 1) {
			return 3;
		}
		else {
			return 4;
		}
	}
	
	public void buildFrom(ConstructionInput input) {
		PGElement[] elements = new PGElement[2];
		elements[0] = input.getPoint(0);
		elements[1] = input.getCircle(0);
		setOutput(elements);
	}
	
	public boolean isComplete(ConstructionInput input) {
		return input.getCircleCount() == 1 && input.getPointCount() == 1;
	}
	
	
}
