/*
 * Keeps a line output equal to the line through two traced positions. update runs a short trace,
 * records the first point and the point after one 0.01 step, and stores their cross product in
 * lineVector.
 */
package de.telnetec.algorithms;

import app.ui.Construction;
import app.ui.LineElement;
import app.ui.PGFlatElement;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class LocusLine extends Locus implements Definable {

    public Vec startPoint = new Vec();
    public Vec endPoint = new Vec();
    public Vec lineVector;

    public void update() {
	Construction c = locusShape.host.construction;

	// Skipped while moves are blocked, which includes the trace this method starts itself.
	if (Construction.moveBlockingEnabled) {
	    return;
	}

	super.update();

	c = locusShape.host.construction;
	Construction.moveBlockingEnabled = true;

	// first, determine start and end points
	beginPointTrace(startPoint);
	advance(0.01, endPoint);
	restoreDispatch();

	c = locusShape.host.construction;
	Construction.moveBlockingEnabled = false;

	lineVector.cross(startPoint, endPoint).normalize();
    }

    @Override
    public PGElement[] createElements() {
	LineElement out = new LineElement();
	outputs = new PGElement[] { out };
	outputs[0].algorithm = this;
	outputs[0].frozen = true;

	// lineVector refers to the output's own coord, so update writes straight into the line; update
	// needs this call first.
	lineVector = ((PGFlatElement) outputs[0]).coord;

	return outputs;
    }
}
