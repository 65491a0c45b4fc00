/*
 * Builds a line element from two point inputs and keeps its line vector, end references, direction
 * and mid value in step with those points. setElements caches the two point coordinates, and
 * createElements creates the output and binds transformVec to its coordinates. Both must run
 * before prepareRender, which reads those fields. nextStep, isComplete and buildFrom drive
 * construction from picked points.
 */
package de.telnetec.algorithms;

import app.ui.Segment2;
import app.ui.PGFlatElement;
import app.ui.PointElement;
import app.ui.BasisMode;
import app.ui.Filter;
import app.ui.LineElement2;
import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.SelectableFilter;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class Segment extends Algorithm2 implements MultiAddable, Segment2, Definable {

    public Vec startPoint, endPoint;

    public Vec transformVec; // the line element's coordinate vector
    public PointElement startHandle, endHandle;

    public boolean isClosed() {
	return true;
    }

    public Vec getStart() {
	return startPoint;
    }

    public Vec getEnd() {
	return endPoint;
    }

    public void prepareRender() {
		// The cross of the two endpoint vectors goes straight into the output's coordinates.
		// OR-ing both flag sets carries any flag set on either endpoint over to the line.
		transformVec.cross(startPoint, endPoint);
	transformVec.setFlags(startPoint.flags | endPoint.flags);
	((LineElement2)outputs[0]).start = ((PointElement)inputs[0]).coord;
	((LineElement2)outputs[0]).end = ((PointElement)inputs[1]).coord;
	
	// BasisMode geometries compute the direction themselves. Otherwise the direction is the
	// normalised difference of the dehomogenised end and start, built in the shared scratch vector
	// tempVec, which the mid step below reuses.
	if (geometry instanceof BasisMode) {
	    ((BasisMode)geometry).setConstraint(startPoint, endPoint, ((LineElement2)outputs[0]).direction);
	} else {
	    tempVec.assign(startPoint).dehomogenize();
		((LineElement2)outputs[0]).direction.assign(endPoint).dehomogenize().subtract(tempVec)
		      .normalize();
	}
	// The point halfway between the ends tells the views which part of the line is the segment.
	((LineElement2)outputs[0]).mid.assign(startPoint).dehomogenize()
		.add(tempVec.assign(endPoint).dehomogenize());
    }

    public Vec tempVec = new Vec();

    public int getInputType() {
	return 0;
    }

    public Filter getInputFilter() {
	return SelectableFilter.getInstance();
    }

    public void setElements(PGElement vec[]) {
	super.setElements(vec);
	startPoint = ((PointElement)inputs[0]).coord;
	endPoint = ((PointElement)inputs[1]).coord;
	startHandle = ((PointElement)inputs[0]);
	endHandle = ((PointElement)inputs[1]);
    }
    

    public PGElement[] createElements() {
		outputs = new PGElement[] { new LineElement2() };
		transformVec = ((PGFlatElement)(LineElement2)outputs[0]).coord;
		outputs[0].algorithm = this;
	return outputs;
    }

    public int nextStep(ConstructionInput ci) {

	// Three or more points give 0, exactly one gives 1, and none or two give 2.
	if (ci.getPointCount() > 2) {
	    return 0;
	}

	if (ci.getPointCount() == 1) {
	    return 1;
	}
	
	return 2;
    }
    
    public void buildFrom(ConstructionInput ci) {
	setOutput(new PGElement[] { ci.getPoint(0), ci.getPoint(1)} );
    }

    public boolean isComplete(ConstructionInput ci) {
	return (ci.getPointCount() == 2);
    }
}
