/*
 * Computes single-source shortest paths over weighted edges with a queue-driven Bellman–Ford,
 * animating each relaxation. prepare builds its own graph into graph2, sets every distance to
 * 1073741823 and sets the start's distance to 0. runAlgorithm then repeatedly takes a vertex from
 * the queue, relaxes its edges and queues every vertex whose distance drops. predecessorEdges maps
 * each vertex to the edge of its current best path, so that edge can be restyled when a shorter
 * path replaces it.
 */
package de.telnetec.api.examples;

import app.ui.DistanceAttribute;
import app.ui.Edge;
import app.ui.Frame2;
import app.ui.Graph;
import app.ui.ViewPart;

import de.telnetec.api.VertexQueue;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;

public class BellmanFord extends DistanceAttribute {
	private VertexQueue queue;
	private Graph graph2;
	private HashMap predecessorEdges=new HashMap();
	private static final Color updatedColor=Color.red;
	private static final Color grayColor=Color.gray;
	private static final Color activeColor=Color.blue;

	public boolean hasEdges() {
		return true;
	}

	public boolean hasDirectedEdges() {
		return false;
	}
	public Color getVertexColor() {
		return grayColor;
	}
	public Color getEdgeColor() {
		return Color.gray;
	}
	
	public void runAlgorithm() {

		predecessorEdges.clear();

		if(graph2.vertexCount()==0)
			return;

		if(findStartNode(graph2)==null) {
			setStartVertex(graph2.randomVertex()); 
		}	
		Frame2 startvertex=findStartNode(graph2);
		setDistance(startvertex,0);
		// edgeCounts holds the number of edges on each vertex's current best path. Every queued
		// vertex has an entry, because the start gets 0 here and every other vertex gets a count
		// before its push, so the lookup for t below never misses.
		HashMap edgeCounts=new HashMap();
		edgeCounts.put(startvertex,Integer.valueOf(0));
		startvertex.setColor(updatedColor);
		queue.push(startvertex);
		step();

		while(!queue.isEmpty()) {
			
			Frame2 t=queue.pop();
			t.flash(activeColor,500);
			t.setColor(activeColor);
			

			for(Iterator j=graph2.getEdgesOf(t).iterator();j.hasNext();) {
				Edge e=(Edge)j.next();
				e.flash(activeColor,500);
				Frame2 t2=e.otherVertex(t);
				// Example: with start→a of weight 5, start→b of weight 1 and b→a of weight 2, a
				// first gets 5 and is queued; it then drops to 3 through b and is queued again.
				int newDist=e.getWeight()+getDistance(t);
				if(newDist<getDistance(t2)) {
					setDistance(t2,newDist);
					int count=((Integer)edgeCounts.get(t)).intValue()+1;
					edgeCounts.put(t2,Integer.valueOf(count));
					Edge oldEdge=(Edge)predecessorEdges.get(t2);
					if(oldEdge!=null) {
						oldEdge.styleLine(false);
						oldEdge.setColor(getEdgeColor());
					}	
					predecessorEdges.put(t2,e);
					e.styleLine(true);
					e.setColor(getStartColor());
					t2.setColor(updatedColor);
					// A path with this many edges can only come from a negative cycle.
					if(count>=graph2.vertexCount()) {
						queue.clear();
						return;
					}
					queue.push(t2);
				}
				step();
			}
			if(t.isStart())
				t.setColor(getStartColor());
			else
				t.setColor(grayColor);				
		}
	}
	public ViewPart [] getPjs() {
		if(queue==null) {
			queue=new VertexQueue();
		}	
		return new ViewPart[] { queue };
	}

	public void prepare() {
		queue.clear();
		
		// clean up

		graph2=buildGraph();

		if(graph2.isEmpty())
			return;

		for(Iterator i=graph2.getShuffledVertices();i.hasNext();) {
			Frame2 t=(Frame2)i.next();
			// effectively infinite distance
			setDistance(t,1073741823);
		}
		if(findStartNode(graph2)!=null)
			setDistance(findStartNode(graph2),0);
		colorizeGraph(graph2);
	}
    public Color getStartColor() {
		return Color.white;
	}
	public boolean hasWeights() {
	  return true;
	}
    public String getAlgorithmName() {
    	return "bellmanFord";
    }
}
