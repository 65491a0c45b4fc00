/*
 * Places one point at the sum of the normalized coordinates of a polygon's child points.
 * setElements keeps a reference to the polygon's live children vector, so recalc sees vertices
 * added to or removed from it. recalc resets center, which is the output's own coord, to zero and
 * then adds each normalized vertex. A polygon with no children leaves the point at (0,0,0).
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.PointElement;
import app.ui.PointValue;
import app.ui.PolygonElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.util.Vector;

public class PolygonCenter
	extends Algorithm2
	implements Definable {

	public Vec center;
	public Vec tmp = new Vec();
	public Vector points;

   	public void recalc() {
		center.set(0,0,0);
   		for(int i = 0; i < points.size(); i++) { 
	   		// Each child must be a PointValue, or the cast fails. tmp is normalized first, so
	   		// every vertex counts with the same scale.
	   		tmp.assign( ((PointValue)points.elementAt(i)).coord).normalize();
			center.add(tmp); 
		}   		
   	}
   	
	public void setElements(PGElement[] elements) {
		super.setElements(elements);
		points = ((PolygonElement)inputs[0]).children;
	}

	public void buildFrom(ConstructionInput input) {
		PGElement[] elements = new PGElement[1];
		elements[0] = input.getCurve(0);
		setOutput(elements);
	}
	
	public int nextStep(ConstructionInput input) {
		// A single step is used whatever has been selected. Completion depends only on having
		// exactly one curve.
		return 0;
	}
	
	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new PointElement();
		this.center = ((PointElement)outputs[0]).coord;
		outputs[0].algorithm = this;
		return outputs;
	}
	
	public boolean isComplete(ConstructionInput input) {
		return input.getCurveCount() == 1;
	}	

}
