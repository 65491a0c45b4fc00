/*
 * Edge-drawing mode for undirected edges: each finished element goes to the builder's addEdge,
 * followed by a reset. While the edge is drawn, its vertices and the element are styled through
 * the builder.
 */
package de.telnetec.api.actions;

import app.ui.Canvas;
import app.ui.EdgeFactory;
import app.ui.GraphBuilder;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.modes.MultiAdd;

import java.awt.event.MouseEvent;

public class CreateEdges extends MultiAdd {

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

	public void onPointAdded(PGElement p, int mod) {
		GraphBuilder builder = dispatcher.getBuilder();
		if (builder != null) {
			builder.colorVertex(p);
		}
	}

	public void onElementAdded(PGElement s, int mod) {
		GraphBuilder builder = dispatcher.getBuilder();
		if (builder != null) {
			builder.styleElement(s);
		}		
	}
	
	public void onElementRemoved(PGElement s) {
		GraphBuilder builder = dispatcher.getBuilder();
		// Without a builder nothing registers the edge; marking it undirected is the only step
		// taken.
		if (builder != null) {
			builder.addEdge(s);
			builder.reset();
		}
		else GraphBuilder.markUndirected(s);		
	}		

	public PGElement adjustElement(PGElement parent, int mod) {
		GraphBuilder builder = dispatcher.getBuilder();
		if (builder != null) {
			return builder.addVertex(parent);
		}
		else return GraphBuilder.makeVertex(parent, dispatcher, null);
	}

	public String getUndoName() {
		return "de.telnetec.api.actions.CreateEdges";
	}

}
