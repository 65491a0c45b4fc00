/*
 * Runs a depth-first search over the shared graph as an animation, with an English pseudo-code
 * listing and a view of the vertex stack. Vertices are marked through the "visited" user
 * attribute. The stack holds the way back from the current vertex: the current vertex is pushed
 * back before each newly reached vertex, so the search can return to it. When a vertex has no
 * unvisited neighbour, an arrow is drawn from it to the vertex at the stack top. getPjs must run
 * before prepare and runAlgorithm, which use the listing and the stack it creates.
 */
package de.telnetec.api.examples;

import app.ui.Attribute;
import app.ui.BooleanParameter;
import app.ui.CindyLogger;
import app.ui.ConstraintException;
import app.ui.Edge;
import app.ui.ElementList4;
import app.ui.Entity;
import app.ui.Formatter;
import app.ui.Frame2;
import app.ui.GraphBuilder;
import app.ui.IllegalValueException;
import app.ui.ValueSource;
import app.ui.VertexIterator;
import app.ui.ViewPart;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.VertexStack;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

public class DFS extends GraphBuilder {
    private static final CindyLogger logger=CindyLogger.forKey("de.telnetec.api.examples.DFS");

    private final static Color activeColor=Color.blue;
    private final static Color grayColor=Color.gray;
    public  final static Color whiteColor=Color.white;

    /**
     * Seven base colours; paletteColor derives lighter and darker variants for indices past the
     * end.
     */
    private static Color palette[] = { 
        Color.red, Color.blue, Color.green, Color.cyan, Color.magenta, Color.orange, Color.yellow };
    
	private VertexStack stack;

    private static String [][] pseudoCodeLines={
        { "s ← Empty Stack", "Init"},
        { "if start is unset", "EnsureStart"},
        { "  start = random Vertex"},
        { "mark start as visited"},
        { "push start onto s"},
        { "finished = false" },
        { "cur = start"},
        { "while not finished", "loop"},
        { "  for all edges e incident to cur" },
        { "    if the other end of e is not visited", "unvis" },
        { "      dest = other end of e"}, 
        { "      mark e as visited" },
        { "      mark dest as visited" },
        { "      push dest onto s" },
        { "      continue while loop" },
        { "  if s is empty", "nonunvis" },
        { "    finished = true" },
        { "  else" },
        { "    backtrack = pop s" },
        { "    add arrow from cur to backtrack" },
        { "    cur = backtrack" }  
    };

	private PseudoCode pseudoCode;
	/** whether each vertex the search comes to flashes (attribute 58) */
	private boolean animate = true;
    /**
     * Its last argument, 58, is the attribute number that evaluate and render handle by reading or
     * setting animate.
     */
    public static final Attribute stepProperty=new BooleanParameter(7,0,10,58);

    public static Vector properties;
	
	static {
		properties=new Vector();
		properties.addAll(GraphBuilder.registeredAttributes);
        properties.add(stepProperty);
	}
    public Vector getAttributeList() {
        return properties;
    }

	public Object evaluate(Attribute a,Formatter f) throws ConstraintException {
		switch(a.getBottom()) {
			case 58:
				return animate?Boolean.TRUE:Boolean.FALSE;
            default:
				return super.evaluate(a,f);
		}
	}

	public void render(Attribute a,ValueSource vs) throws IllegalValueException,ConstraintException {
		switch(a.getBottom()) {
			case 58:
				animate=vs.asBoolean();
				break;
			default: super.render(a,vs);
		}
	}

	private static final Entity [] noProperties=new Entity[0];
    public Entity[] getChildren() {
        return noProperties;
    }

	public ViewPart [] getPjs() {
		if(pseudoCode==null)
			pseudoCode=new PseudoCode(pseudoCodeLines,this);
		if(stack==null)
			stack=new VertexStack();		
		return new ViewPart[] { pseudoCode, stack };
	}
	
	public void prepare() {
		pseudoCode.select("Init");
		stack.clear();
		colorizeGraph(graph);
		
			
	}
	public void runAlgorithm() {
	
	if(graph.vertexCount()==0)
			return;
		
		// let's set everything to non-visited
		
		for(VertexIterator i=graph.getShuffledVertices();i.hasNext();) {
			Frame2 t=i.nextVertex();
			t.setUserAttribute("visited","nv");
		}
		pseudoCode.select("EnsureStart");
		// If no start exists, a random vertex becomes the start and the listing steps onto that
		// line; otherwise the two lines for choosing a start are skipped.
		if(findStartNode(graph)==null) {
			pseudoCode.next();
			setStartVertex(graph.randomVertex());
            }
		else pseudoCode.skip(2);
			
		Frame2 startvertex=findStartNode(graph);
		startvertex.setUserAttribute("visited","v");

         logger.warn("startvertex: "+startvertex);
		pseudoCode.next();
		stack.push(startvertex);				
		step();
	
		// d is the palette index of the current branch, and backtracked records that the last pass
		// retreated; d rises only on the first forward move after a retreat. Example: a→b→c, where
		// c has no unvisited neighbour, then back to b and b→d. Edges a–b and b–c use
		// paletteColor(0), red, and b–d uses paletteColor(1), blue.
		int d=0;
		boolean backtracked=false;

        Frame2 t2;
        Edge e;
        Frame2 t=stack.pop2();
		pseudoCode.next();
		while(t!=null) {
			
			pseudoCode.select("loop");

			logger.warn("now looking at "+t);
			logger.warn("Stack: "+stack);

			if(animate)
				flash(t,Color.blue,500);

			if((e=findUnvisitedEdge(t))!=null) {

				logger.warn("found nonvisited edge "+e);
				
				if(backtracked) {
					backtracked=false;
					d++;
					logger.warn("now using color #"+d);
				}
				pseudoCode.select("unvis");
				t2=e.otherVertex(t);
				// t goes back on the stack beneath t2, so once t2's branch is exhausted the search
				// returns to t.
				stack.push(t);
				pseudoCode.next();
				
				e.setColor(paletteColor(d));
				flash(e,activeColor,400);
				pseudoCode.next();
				t2.setUserAttribute("visited","v");
				t2.setColor(paletteColor(d));
				pseudoCode.next();
				stack.push(t2);
				pseudoCode.next();
				
			} else {
				pseudoCode.select("nonunvis");
				// An empty stack leaves no vertex to return to, so the search ends here.
				if(stack.isEmpty()) {
					pseudoCode.next();
					return;
				}
				pseudoCode.skip(3);
				Frame2 backtrack=stack.peek2();
				logger.warn("no nonvisited edge found, backtracking");
				addArrow(t,backtrack,paletteColor(d));
				pseudoCode.next();
				backtracked=true;
				pseudoCode.next();
			}
			if(!stack.isEmpty())
				t=stack.pop2();
			else t=null;
			step();
		}		
	}
	
    /**
     * Indices 0–6 return the palette entry directly. For larger indices, i = idx/7 sets how far to
     * shift palette[idx%7]: (i+1)/2 calls to darker() when i is odd, or to brighter() when i is
     * even. Example: idx 9 gives i=1 and green darkened once; idx 15 gives i=2 and blue brightened
     * once; idx 22 gives i=3 and blue darkened twice. idx must be non-negative, since a negative
     * value reaches palette[idx] directly.
     */
    public static Color paletteColor(int idx) {
		
		int i=idx/palette.length;

		if(i==0) {
			return palette[idx];
		} else {
			Color c=palette[idx%palette.length];
			for(int u=0;u<(i+1)/2;u++) {
				if((i%2)==1)
					c=c.darker();
				else
					c=c.brighter();
			}
			return c;
		}
	}
	
	// this method returns a non-visited edge, or null, if no such edge exists
	
    private Edge findUnvisitedEdge(Frame2 t) {
		// Returns the first edge of t whose other end is still "nv", or null if there is none. The
		// listing advances once on entry and once for each edge examined.
		Edge e;
		
		pseudoCode.next();

		ElementList4 l=graph.getEdgesOf(t);
		logger.warn("outgoing: "+l);
		for(Iterator it=l.iterator();it.hasNext();) {
            pseudoCode.next();
            e=(Edge)it.next();
            if(e.otherVertex(t).getUserAttribute("visited").equals("nv"))
                return e;
        }
        return null;
    }
    public boolean hasEdges() {
        return true;
    }
    public boolean hasDirectedEdges() {
        return false;
    }

    public int getMode() {
        return 1;
    }

    public Color getVertexColor() {
        return grayColor;
    }
    public Color getEdgeColor() {
        return grayColor;
    }

    public Color getStartColor() { 
        return whiteColor;
    }

    public String getAlgorithmName() {
        return "DFS";
    }
}
