/*
 * Vertex-placing mode: the builder colors a new point as soon as it is created. Once the point is
 * added, addVertex registers it and the builder is reset; without a builder, makeVertex marks it
 * instead.
 */
package de.telnetec.api.actions;

import app.ui.Canvas;
import app.ui.EdgeFactory;
import app.ui.GraphBuilder;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.modes.SingleAdd;

import java.awt.event.MouseEvent;

public class CreateVertices extends SingleAdd {

	public static String[] legalParameters() {
		return null;
	}

	public void onMousePressed(MouseEvent e, Vec v, Canvas p) {
		EdgeFactory builder = dispatcher.getBuilder();
		if (builder != null) {
			builder.reset();
		}
		super.onMousePressed(e, v, p);
	}

	public void onElementCreated(PointValue p) {
		GraphBuilder builder = dispatcher.getBuilder();
		if (builder != null) {
			// Expects every created PointValue to be a PGElement; otherwise this cast throws
			// ClassCastException.
			builder.colorVertex((PGElement)p);
		}		
	}
	
	public void onElementAdded(PGElement p) {
		GraphBuilder builder = dispatcher.getBuilder();
		if (builder != null) {
			builder.addVertex(p);
			builder.reset();
		}
		else GraphBuilder.makeVertex(p, dispatcher, null);
	}

}
