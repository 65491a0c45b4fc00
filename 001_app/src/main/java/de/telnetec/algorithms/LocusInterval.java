/*
 * Traces a locus by sliding a base point along a path and recording where a dependent handle or
 * element lands. beginPointTrace or beginElementTrace must run first. They set
 * Construction.moveBlockingEnabled, which makes recalculate return early, reset the parameter and
 * place the base at its start position. stepPointOnce or stepElement then advance the parameter
 * and return 0 to go on or 3 to stop. recalculate derives the endpoints, coefficients and
 * phaseOffset that stepping uses, in one of three modes.
 */
package de.telnetec.algorithms;

import app.ui.AcceptingElement;
import app.ui.Construction;
import app.ui.FreeAlgorithm;
import app.ui.LineElement2;
import app.ui.LocusElement;
import app.ui.PGFlatElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class LocusInterval extends Locus implements Definable {

    /**
     * Segment ends, filled only by recalculate in mode 1; every traced base position is
     * interpolated between them with currentAngle as the parameter.
     */
    private Vec startPoint = new Vec();
    private Vec endPoint = new Vec();

    /**
     * Scratch result of each interpolation, copied into tempP before the base is moved.
     */
    private Vec locusPoint = new Vec();

    /** The traced element, Locus's movingPoint under the name this file gives it. */
    public PGFlatElement movingHandle;

    public void setOutput(PGElement[] elements) {
	super.setOutput(elements);
	// This is a plain reference copy taken after super.setOutput returns, so it holds whatever
	// movingPoint refers to at that moment.
	movingHandle = movingPoint;
    }

    @Override
    public PGElement[] createElements() {
	// The sole output is frozen and owned by this algorithm, and useInverse is taken from
	// hasPointTarget() at creation.
	locusShape = new AcceptingElement();
	outputs = new PGElement[] { locusShape };
	outputs[0].algorithm = this;
	outputs[0].frozen = true;
	((LocusElement) outputs[0]).useInverse = hasPointTarget();
	return outputs;
    }

    /**
     * Puts the construction at the start of the trace and writes the first traced position into
     * first. tempQ keeps that position so stepPointOnce can tell when the trace comes back to it.
     * Returns 1 if the moving handle is invalid at the start, else 0.
     */
    public int beginPointTrace(Vec first) {
	path = (FreeAlgorithm) base.algorithm;
	locusShape.dispatcher.construction.context.addLevel(3);
	locusShape.dispatcher.construction.context.copyLevel(0, 4);
	// Raising the flag makes recalculate return early, so endpoints and coefficients stay fixed
	// while the base is moved step by step.
	Construction.moveBlockingEnabled = true;
	locusShape.host.construction.alwaysLocus = false;

	// Start state: forward direction and parameter 0, so currentAngle equals phaseOffset; in mode
	// 1 phaseOffset is 0 and the first position is interpolated at 0.
	direction = 1;
	currentAngle = phaseOffset;
	parameter = 0;
	locusPoint.interpolate(startPoint, endPoint, currentAngle);
	tempP.set(locusPoint);
	path.moveTo(base, tempP);
	locusShape.host.construction.startMove(path);

	// tempQ and first are read after startMove, so they hold the handle as the construction places
	// it for the start position.
	tempQ.assign(((PointValue) movingHandle).coord);
	first.assign(((PointValue) movingHandle).coord);
	if (!((PGElement) movingHandle).valid)
	    return 1;
	return 0;
    }

    @Override
    public int beginElementTrace() {
	// Same set-up as beginPointTrace; instead of recording a coordinate, the element goes to
	// assignElement, and stepElement later closes with matches(pathElement).
	path = (FreeAlgorithm) base.algorithm;
	locusShape.dispatcher.construction.context.addLevel(3);
	locusShape.dispatcher.construction.context.copyLevel(0, 4);
	Construction.moveBlockingEnabled = true;
	locusShape.host.construction.alwaysLocus = false;

	direction = 1;
	currentAngle = phaseOffset;
	parameter = 0;
	locusPoint.interpolate(startPoint, endPoint, currentAngle);
	tempP.set(locusPoint);
	path.moveTo(base, tempP);
	locusShape.host.construction.startMove(path);

	assignElement(pathElement);
	if (!((PGElement) pathElement).valid)
	    return 1;
	return 0;
    }

    @Override
    public int stepPointOnce(double d, Vec fill) {

	double dx = ((double) d * direction);

	// A forward step may not cross an integer and is cut to land on it. Example: parameter 0.95
	// with d 0.1 has ceil 1 below ceil(1.05)=2, so dx becomes 0.05 and parameter lands on 1.0.
	// From an integer such as 0 the step is not cut.
	if (direction == 1 && Math.ceil(parameter) != parameter
		&& Math.ceil(parameter) < Math.ceil(parameter + dx)) {
	    dx = Math.ceil(parameter) - parameter;
	}
	// Mirror rule going backwards: from 1.05 with dx -0.1, floor 1 is above floor(0.95)=0, so dx
	// is cut to -0.05 and parameter stops at 1.0.
	if (direction == -1 && Math.floor(parameter) != parameter
		&& Math.floor(parameter) > Math.floor(parameter + dx)) {
	    dx = Math.floor(parameter) - parameter;
	}
	parameter += dx;
	currentAngle = phaseOffset + parameter;

	locusPoint.interpolate(startPoint, endPoint, currentAngle);
	tempP.set(locusPoint);
	path.moveTo(base, tempP);
	locusShape.host.construction.startMove(path);
	if (((LocusElement) outputs[0]).followTracer) {
	    locusShape.host.setFlag(3);
	    locusShape.host.setFlag(2);
	}
	// An invalid handle stops the trace with 3 before fill is written, so fill keeps its previous
	// contents.
	if (!((PGElement) movingHandle).valid) {
	    return 3;
	}

	fill.assign(((PointValue) movingHandle).coord);
	// On a LineElement2 path the trace stops once the base point's ratio reaches 0.9999 or drops
	// below 0.00001, just short of either end.
	if (secondPoint instanceof LineElement2) {
	    double percentage = ((PointOnLine) ((PointValue) base).algorithm).ratio.re;
	    if (percentage >= 0.9999 || percentage < 0.00001)
		return 3;
	}
	// The closing test runs only going forward on a whole parameter value, which the cut above
	// makes reachable. It stops when the handle is back within 1e-6 of tempQ.
	if (parameter == Math.ceil(parameter) && direction == 1
		&& fill.distance(tempQ) < 0.000001)
	    return 3;
	return 0;
    }

    @Override
    public int stepElement(double d) {

	double dx = ((double) d * direction);

	if (direction == 1 && Math.ceil(parameter) != parameter
		&& Math.ceil(parameter) < Math.ceil(parameter + dx)) {
	    dx = Math.ceil(parameter) - parameter;
	}
	if (direction == -1 && Math.floor(parameter) != parameter
		&& Math.floor(parameter) > Math.floor(parameter + dx)) {
	    dx = Math.floor(parameter) - parameter;
	}
	parameter += dx;
	currentAngle = phaseOffset + parameter;

	locusPoint.interpolate(startPoint, endPoint, currentAngle);
	tempP.set(locusPoint);
	path.moveTo(base, tempP);
	locusShape.host.construction.startMove(path);
	if (((LocusElement) outputs[0]).followTracer) {
	    locusShape.host.setFlag(3);
	    locusShape.host.setFlag(2);
	}
	if (!((PGElement) pathElement).valid) {
	    return 3;
	}

	if (secondPoint instanceof LineElement2) {
	    double percentage = ((PointOnLine) ((PointValue) base).algorithm).ratio.re;
	    if (percentage >= 0.9999 || percentage < 0.00001)
		return 3;
	}
	// Same closing test as stepPointOnce, but it compares pathElement with matches() instead of a
	// distance.
	if (parameter == Math.ceil(parameter) && direction == 1
		&& matches(pathElement))
	    return 3;
	return 0;
    }

    @Override
    public void update() {
	((LocusElement) outputs[0]).needsRecompute = true;
	recalculate();
    }

    @Override
    public void recalculate() {
	if (Construction.moveBlockingEnabled)
	    return;

	switch (mode) {

	// Mode 0 puts the distance from tempO to the base point into both A and E. Example: an offset
	// of (3, 4) gives baseRadius 5 and phaseOffset = startAngle + atan2(3, 4), with the x
	// difference passed first.
	case 0:
	    sourceLine.setFrom(tempO);
	    tempO.homogenize();
	    tempL.assign(((PointValue) base).coord);
	    tempL.homogenize();

	    baseRadius = Math.sqrt((tempO.xr - tempL.xr) * (tempO.xr - tempL.xr)
		    + (tempO.yr - tempL.yr) * (tempO.yr - tempL.yr));
	    coefA = baseRadius;
	    coefB = 0;
	    coefC = 0;

	    coefD = 0;
	    coefE = baseRadius;
	    coefF = 0;
	    phaseOffset = startAngle
		    + Math.atan2(tempO.xr - tempL.xr, tempO.yr - tempL.yr);

	    break;

	case 1:
	    // Mode 1 reads the segment ends from the first two inputs of secondPoint's algorithm, so
	    // that algorithm needs at least two point inputs.
	    startPoint
		    .assign(((PointValue) (secondPoint.algorithm.getInput()[0])).coord);
	    startPoint.homogenize();
	    endPoint
		    .assign(((PointValue) (secondPoint.algorithm.getInput()[1])).coord);
	    endPoint.homogenize();

	    // The trace runs the whole segment, from its start (ratio 0) to its end; cp is where the
	    // base point sits now.
	    double cp = ((PointOnLine) base.algorithm).ratio.re;

	    tempO.assign(((PGFlatElement) secondPoint).coord);
	    tempO.normalize().unitize();
	    tempL.assign(((PointValue) base).coord);
	    tempL.normalize().unitize();
	    // tempM is the cross product of the normalized line and base point; with tempL it gives
	    // the six coefficients, and tempO is cleared afterwards.
	    tempM.cross(tempO, tempL);

	    baseRadius = Math.sqrt((tempO.xr - tempL.xr) * (tempO.xr - tempL.xr)
		    + (tempO.yr - tempL.yr) * (tempO.yr - tempL.yr));
	    coefA = tempM.xr;
	    coefB = tempM.yr;
	    coefC = tempM.zr;
	    coefD = tempL.xr;
	    coefE = tempL.yr;
	    coefF = tempL.zr;
	    tempO.set(0, 0, 0);

	    phaseOffset = 0;
	    break;

	case 2:
	    // Mode 2 crosses the base point with Vec.REFERENCE, then turns the result a quarter turn
	    // in the x–y plane: (x, y) becomes (-y, x) with z 0.
	    tempL.cross(((PointValue) base).coord, Vec.REFERENCE).dehomogenize();
	    tempM.set(-tempL.yr, tempL.xr, 0);
	    coefA = tempM.xr;
	    coefB = tempM.yr;
	    coefC = tempM.zr;
	    coefD = tempL.xr;
	    coefE = tempL.yr;
	    coefF = tempL.zr;

	    phaseOffset = 0;
	    tempO.set(0, 0, 0);

	    break;

	// Any other mode leaves every derived value as it was.
	default:
	    break;
	}
    }
}
