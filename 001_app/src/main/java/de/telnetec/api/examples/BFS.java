/*
 * Runs a breadth-first search over the shared graph as a step-by-step animation, highlighting rows
 * of a German pseudo-code listing and showing the vertex queue beside the graph. getPjs creates
 * the listing and the queue on its first call, and prepare and runAlgorithm use both without
 * creating them, so getPjs must run first. prepare clears the queue, keeps the listing's
 * visibility and recolours the graph. runAlgorithm then tracks discovery through the "vis" user
 * attribute and gives each reached vertex a distance one greater than the vertex it was found
 * from, colouring the discovering edge by that distance.
 */
package de.telnetec.api.examples;

import app.ui.ConstraintException;
import app.ui.IllegalValueException;
import app.ui.Attribute;
import app.ui.BooleanParameter;
import app.ui.CindyLogger;
import app.ui.DistanceAttribute;
import app.ui.Edge;
import app.ui.Entity;
import app.ui.Formatter;
import app.ui.Frame2;
import app.ui.GraphBuilder;
import app.ui.ValueSource;
import app.ui.VertexIterator;
import app.ui.ViewPart;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.VertexQueue;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

public class BFS extends DistanceAttribute {
    private static final CindyLogger logger=CindyLogger.forKey("de.telnetec.api.examples.BFS");

    private VertexQueue queue;

    /**
     * Each row is one listing line; the optional second entry is the label that prepare and
     * runAlgorithm pass to select() to jump to that row.
     */
    private final static String [][] pseudoCodeLines={
        { "Q ← Leere Schlange", "Init"},
        { "Für jeden Knoten v richte ein"},
        { "  Farbe(v) ← grau"},
        { "  Distanz(v) ← ∞" },
        { "Farbe(s) ← weiß"},
        { "Distanz(s) ← 0"},
        { "Hänge s an Q hinten an", "PushStart"},
        { "Solange wie Q nicht leer ist, wiederhole", "Loop"},
        { "  Nimm den ersten Knoten u aus der Schlange"},
        { "  Farbe(u) ← blau"},
        { "  Für jedes v, das benachbart zu u ist, prüfe", "Check"},
        { "    Wenn Farbe(v) = grau, aktualisiere"},
        { "      Farbe(v) ← rot"},
        { "      Distanz(v) ← Distanz(u) + 1" },
        { "      Hänge v an Q hinten an" },
        { "  Farbe(u) ← schwarz", "Schwarz" },
    };
	
    private PseudoCode pseudoCode;
   
    /**
     * The last constructor argument, 63, is the number that evaluate and render switch on to read
     * and set whether the pseudo-code listing is shown.
     */
    public static final Attribute stepProperty=new BooleanParameter(7,0,11,63);

    public static Vector properties;
	
	static {
		// Built once when the class loads and shared by every BFS instance: all attributes
		// registered with GraphBuilder, plus stepProperty.
		properties=new Vector();
		properties.addAll(GraphBuilder.registeredAttributes);
        properties.add(stepProperty);
	}
    public Vector getAttributeList() {
        return properties;
    }

	public Object evaluate(Attribute a,Formatter f) throws ConstraintException {
		switch(a.getBottom()) {
            case 63:
                return pseudoCode.isVisible()?Boolean.TRUE:Boolean.FALSE;

			default: return super.evaluate(a,f);
		}
	}

	public void render(Attribute a,ValueSource vs) throws IllegalValueException,ConstraintException {
        switch (a.getBottom()) {
            case 63:
                pseudoCode.setVisible(vs.asBoolean());
                break;

            default:
                super.render(a, vs);
                break;
        }
    }

	private static final Entity [] noProperties=new Entity[0];
    public Entity[] getChildren() {
        return noProperties;
    }
   
    public Color getEdgeColor() {
        return Color.gray;
    }

    public Color getVertexColor() {
        return Color.gray;
    }

    public Color getStartColor() {
		return Color.white;
	}

    public String getAlgorithmName() {
        return "BFS";
    }

	public boolean hasEdges() {
		return true;
	}

	public boolean hasDirectedEdges() {
		return true;
	}
	
    public ViewPart[] getPjs() {
    	if(pseudoCode==null)
    			pseudoCode=new PseudoCode(pseudoCodeLines,this);
    	    		
    	if(queue==null) {
    		queue=new VertexQueue();
    	}
    	return new ViewPart[] { pseudoCode, queue };
    }

    public void prepare() {
        queue.clear();
       
        // clean up
		boolean visible=pseudoCode==null || pseudoCode.isVisible();
		// Keeps whatever visibility the listing already had, then moves the highlight to the Init
		// row before the graph is recoloured.
		pseudoCode.setVisible(visible);
		pseudoCode.select("Init");
		
		colorizeGraph(graph);
        logGraph();
    }

    public void runAlgorithm() {

		if(graph.vertexCount()==0)
			return;
		
    	// let's set everything to non-visited
        for(VertexIterator i=graph.getShuffledVertices();i.hasNext();) {
			Frame2 t=i.nextVertex();
			// Every vertex starts as "nv", and the neighbour check below treats only "nv" vertices
			// as undiscovered. Because a vertex is switched to "v" before it is enqueued, it is
			// enqueued at most once per run.
			t.setUserAttribute("vis","nv");
		}
        
        // With no start vertex, a random vertex becomes the start and gets distance 0; an existing
        // start keeps the distance it already has.
        if(findStartNode(graph)==null) {
            setStartVertex(graph.randomVertex()); 
            setDistance(findStartNode(graph),0);
        }
        Frame2 startvertex=findStartNode(graph);
        startvertex.setUserAttribute("vis","v");
		logger.warn("startvertex: "+startvertex);

		pseudoCode.select("PushStart");
        queue.push(startvertex);
		step();
        
        // Each dequeued vertex turns blue; each undiscovered neighbour turns red, is marked "v",
        // gets its distance and is enqueued.
        while(!queue.isEmpty()) {
			pseudoCode.select("Loop");
			
            Frame2 t=queue.pop();
			pseudoCode.next();

			t.flash(Color.blue,500);
			t.setColor(Color.blue);
			
			pseudoCode.next();
			step();
			
			for(Iterator j=graph.getEdgesOf(t).iterator();j.hasNext();) {
                Edge e=(Edge)j.next();
				Frame2 t2=e.otherVertex(t);

				pseudoCode.select("Check");
				if(deferred) t2.flash(Color.blue,500); 
                pseudoCode.next(); // over "if vis"

                if(t2.getUserAttribute("vis").equals("nv")) {
					// newly visited
					
					t2.flash(Color.red,500);
                    t2.setColor(Color.red);
					
					// Example: from start s at distance 0, neighbour a gets 1 and turns red; a's
					// undiscovered neighbour b later gets getDistance(a)+1 = 2, and the edge a–b
					// takes DFS.paletteColor(2).
					int newdist=getDistance(t)+1;
					e.setColor(DFS.paletteColor(newdist));
					
					pseudoCode.next();
					
					t2.setUserAttribute("vis","v");

                    setDistance(t2,newdist);

					pseudoCode.next();
					queue.push(t2);
					pseudoCode.next(); // push new vertex
					step();
                }
			}
			// A finished vertex turns black, except the start vertex, which returns to
			// getStartColor().
			t.setColor(t.isStart()?getStartColor():Color.black);
			pseudoCode.select("Schwarz");
		}
	}
}
