/*
 * Edge-drawing mode that turns each finished edge into a directed edge and styles new vertices and
 * arcs through the builder. When the dispatcher has a GraphBuilder, vertices and edges are
 * registered with it and it is reset after each edge; otherwise static GraphBuilder helpers do the
 * marking.
 */
package de.telnetec.api.actions;

import app.ui.Canvas;
import app.ui.EdgeFactory;
import app.ui.GraphBuilder;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.modes.MultiAdd;

import java.awt.Color;
import java.awt.event.MouseEvent;

public class CreateDirectedEdges extends MultiAdd {

	/**
	 * Last element reported by onElementCreated; the "d" branch of onElementRemoved reads its
	 * children as the edge's endpoints.
	 */
	private PGElement pending;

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
			builder.styleArc(s);
		}		
	}

	public void onElementCreated(PGElement p) {
		pending = p;
	}	
	
	public void onElementRemoved(PGElement s) {
		// An "edge" value of "d" adds a new directed edge between the first two children of
		// pending, unless those vertices are already connected. "u" leaves the element alone. Any
		// other value makes s itself directed.
		String type=s.getProperty((Object)"edge");
		if ("d".equals(type))
		{
	           // change to directed
	           PGElement[] pts=(PGElement[]) pending.children.toArray(new PGElement[0]);
	           // check if edge is already there
	            if (!GraphBuilder.isConnectedIn(pts[0],pts[1],dispatcher,dispatcher.getBuilder()))                        
	           {
	               System.out.println("new "+pts);            
                  GraphBuilder builder = dispatcher.getBuilder();
                  if (builder != null) 
                  {
                     // The new edge takes the builder's edge color; without a builder it is blue.
                     builder.addDirectedEdge(EdgeFactory.create(pts[0], pts[1],builder.getEdgeColor(),dispatcher));
                     builder.reset();                     
                  }
                  else
                  {
                     PGElement e=EdgeFactory.create(pts[0], pts[1],Color.blue,dispatcher);
                     GraphBuilder.makeDirectedEdge(e,dispatcher,null);
                     GraphBuilder.setLineStyle(e);
                  }   
	            }                        
		}
		else
		{
		if (!("u".equals(type))) // not undirected
		{
			GraphBuilder builder = dispatcher.getBuilder();
			if (builder != null) 
			{
				builder.addDirectedEdge(s);
				builder.reset();
			}
			else
			{
				GraphBuilder.makeDirectedEdge(s,dispatcher,null);
				GraphBuilder.setLineStyle(s);
			}
		}
	}
	}

	public PGElement adjustElement(PGElement parent, int mod) {
		GraphBuilder builder = dispatcher.getBuilder();
		if (builder != null) {
			// Each vertex of the new edge goes through the builder, or through makeVertex when
			// there is none.
			return builder.addVertex(parent);
		}
		else return GraphBuilder.makeVertex(parent, dispatcher, null);
	}

	public String getUndoName() {
		// The undo name is this class's fully qualified name.
		return "de.telnetec.api.actions.CreateDirectedEdges";
	}

}
