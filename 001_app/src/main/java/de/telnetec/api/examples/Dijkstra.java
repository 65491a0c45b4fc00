/*
 * Animates Dijkstra's shortest-path algorithm on the shared weighted graph, with a German listing
 * and a view of the vertex structure. prepare clears the state, recolours the graph and puts every
 * vertex into minQueue. runAlgorithm then repeatedly takes a vertex from minQueue and relaxes the
 * edges to neighbours still inside it, calling sortVertices after each distance change. getPjs
 * must run first to create the listing and minQueue that prepare uses.
 */
package de.telnetec.api.examples;

import app.ui.DistanceAttribute;
import app.ui.Edge;
import app.ui.Frame2;
import app.ui.VertexIterator;
import app.ui.ViewPart;

import de.telnetec.api.MinVertexStack;
import de.telnetec.api.PseudoCode;

import java.awt.Color;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class Dijkstra extends DistanceAttribute {
	private static final Color grayColor=Color.gray;
	private final static String[][] pseudoCodeLines = {             
		{ "Q ← Leere Min-Schlange" }, 
		{ "Für jeden Knoten v richte ein"},
		{ "  Farbe(v) ← grau"},
		{ "  Distanz(v) ← ∞" },
		{ "Farbe(s) ← rot" }, 
		{ "Distanz(s) ← 0"}, 
		{ "Für alle v aus V" },
		{ "  Füge v in Q ein" },
		{ "Solange wie Q nicht leer ist, wiederhole", "main" }, 
		{ "  Nimm den kleinsten Knoten u aus der Min-Schlange" },
		{ "  Farbe(u) ← blau" },
		{ "  Für jedes v aus Q, das benachbart zu u ist, prüfe","inner"},
		{ "    Wenn Distanz(v) > Distanz(u) + Gewicht(u,v), aktualisiere","neighb" }, 
		{ "      Farbe(v) ← schwarz" ,"black"},
		{ "      Distanz(v) ← Distanz(u) + Gewicht(u,v)" }, 
		{ "  Farbe(u) ← schwarz","black" },
		{ "Fertig", "done" }, 
	};

	private PseudoCode pseudoCode;
	private MinVertexStack minQueue;
	/**
	 * Orders by descending distance: for distances 3 and 5, compare(a=3, b=5) returns 5-3 = 2, so
	 * the vertex at 3 sorts after the one at 5.
	 */
	private static final Comparator distanceComparator=new Comparator() {
		public int compare(Object a,Object b) {
			// reversed
			Frame2 a2=(Frame2)a;
			Frame2 b2=(Frame2)b;
			return getDistance(b2)-getDistance(a2);
		}
	};

	private HashMap predecessorEdges=new HashMap();
	private static final Color relaxedColor=new Color(161,74,9);

	public void runAlgorithm() {
		while(!minQueue.isEmpty()) {
			pseudoCode.select("main");
			pseudoCode.next();
			
			Frame2 t=minQueue.pop();
			t.flash(Color.blue,500);
			t.setColor(Color.blue);
			pseudoCode.next();
			step();
			
			for(Iterator j=graph.getEdgesOf(t).iterator();j.hasNext();) {
				Edge e=(Edge)j.next();
				Frame2 neighbour=e.otherVertex(t);
				// Neighbours no longer in minQueue have already been taken out and processed, so
				// they are skipped.
				if (!minQueue.containsVertex(neighbour))
					continue;
				e.flash(Color.blue,250);
				e.setColor(Color.blue);
				pseudoCode.select("inner");
				pseudoCode.select("neighb");
				// nvc is the colour the edge keeps after this step. It stays gray unless this edge
				// becomes the neighbour's new predecessor edge, which turns brown while the edge
				// it replaces reverts to gray.
				Color nvc=getEdgeColor();
				int newdistance=getDistance(t)+e.getWeight();
				if(getDistance(neighbour)>newdistance) {
					neighbour.setColor(Color.black);
					Edge oldEdge=(Edge)predecessorEdges.get(neighbour);
					if(oldEdge!=null)
						oldEdge.setColor(getEdgeColor());
					nvc=relaxedColor;	
					predecessorEdges.put(neighbour,e);
					pseudoCode.next();
					setDistance(neighbour,newdistance);
					// Required after every decrease, since minQueue's current order was set from
					// the old distances.
					minQueue.sortVertices();
					pseudoCode.next();
				}
				step();
				e.setColor(nvc);
			}
			t.setColor(t.isStart()?getStartColor():Color.black);
			pseudoCode.select("black");
		}
		pseudoCode.select("done");
	}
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
		return grayColor;
	}
	
	public Color getStartColor() {
		return Color.red;
	}
	
	public String getAlgorithmName() {
		return "Dijkstra";
	}

	public boolean hasWeights() {
	  return true;
	}

	public ViewPart [] getPjs() {
		if(pseudoCode==null)
			pseudoCode=new PseudoCode(pseudoCodeLines,this);
		if(minQueue==null)
			minQueue=new MinVertexStack(distanceComparator);
		return new ViewPart [] { pseudoCode, minQueue };
	}

	public void prepare() {
		pseudoCode.select("main");
		minQueue.clear();
		predecessorEdges.clear();
		colorizeGraph(graph);
		logGraph();

		for(VertexIterator i=graph.getShuffledVertices();i.hasNext();) {
			Frame2 t=i.nextVertex();
			minQueue.push(t);
		}
	}

}
