package de.telnetec.api;

import app.ui.Canvas;
import app.ui.Edge;
import app.ui.GraphBuilder;
import app.ui.PGFlatElement;
import app.ui.Plugin;

import de.telnetec.math.Vec;

import java.util.Iterator;

/**
 * Gives each edge of the graph algorithm's graph the length of its segment as its weight, rounded
 * to a whole number.
 */
public class SetWeightToEuclideanDistance extends Plugin {

	public void perform(Canvas canvas, boolean full) {
		GraphBuilder builder = dispatcher.getBuilder();
		if (builder == null)
			return;
		for (Iterator i = builder.graph.getAllEdges().iterator(); i.hasNext();) {
			Edge e = (Edge) i.next();
			// Both ends must be point elements. Their coordinates are homogeneous, so dividing by
			// z gives the plane point.
			Vec a = ((PGFlatElement) e.getStart().getCindyObject().getElement()).coord;
			Vec b = ((PGFlatElement) e.getEnd().getCindyObject().getElement()).coord;
			double dx = a.xr / a.zr - b.xr / b.zr, dy = a.yr / a.zr - b.yr / b.zr;
			// For example, ends (0, 0) and (3, 4) give the weight "5". The weight is stored as
			// text.
			e.setAttribute("weight", String.valueOf(Math.round(Math.sqrt(dx * dx + dy * dy))));
		}
		// The builder is reset and the document updated only after all weights are set.
		builder.reset();
		dispatcher.update();
	}
}
