package app.ui;

import de.telnetec.algorithms.Calculation;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.Mid;
import de.telnetec.algorithms.Segment;
import de.telnetec.api.CindyObject;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

/**
 * Manages the vertex and edge construction elements of a graph algorithm and
 * keeps a graph of them in memory for the algorithm to use.
 */
public abstract class GraphBuilder extends AlgorithmBase implements Entity,
		PortListener {
	private static final Logger logger = Logger
			.forKey("de.telnetec.api.GraphAlgorithm");

	private PointElement startVertex;
	private PointElement finishVertex;

    /**
     * Extra attribute names from getExtraAttributes come first, then "weight" when hasWeights() is
     * true.
     */
    private String[] attributeNames;
    private Vector attributeDefs;
    private Vector attributeLabels;

    /**
     * Label offsets handed to PointDragHandler.startDrag. Only the first four attribute names get
     * a label, one offset each.
     */
    private int[] attributeOffsets = { 5, -5, 10, -10 };

    private boolean autoHide = false;

    /** attributes 59 (single steps) and 60 (the wait time between steps, in ms) */
    private boolean labelsVisible = true;
    private int size = 0;

    public boolean isSingleStep() {
        return labelsVisible;
    }

    public int getWaitTime() {
        return size;
    }

    public boolean deferred = false; // when set, stop() renders instead of start()

    public Graph graph = new Graph(this);

    public static Vector registeredAttributes = new Vector();

    public static BooleanParameter labelsVisibleAttr =
				    new BooleanParameter(7, 0, 1, 59);

    public static BooleanParameter deferredAttr =
	new BooleanParameter(7, 0, 2, 62);

    public static IntProperty sizeAttr =
	new IntProperty(7, 0, 5, 60, 0, 2000);

    public static BooleanParameter autoHideAttr =
	new BooleanParameter(7, 0, 10, 61);

    public static IntProperty weightAttr =
	new IntProperty(7, 0, 20, 161, 1, 15);
	
    static {
        registeredAttributes.add(labelsVisibleAttr);
        registeredAttributes.add(sizeAttr);
        registeredAttributes.add(autoHideAttr);
        registeredAttributes.add(deferredAttr);
        registeredAttributes.add(weightAttr);
    }
    

    private static final Entity[] noChildren = new Entity[0];
    
	private int pointSize = 2;

	public void removeListener(StateListener listener) {
		listenerList.removeListener(listener);
	}

	public void addListener(StateListener listener) {
		listenerList.addListener(listener);
	}

	/**
	 * Calls the overridable getExtraAttributes, hasWeights and getAttributeCode. Every extra name
	 * needs a getAttributeCode override, because the base version throws for anything but
	 * "weight".
	 */
	public GraphBuilder() {
		String[] ss = getExtraAttributes();

		Vector vector = new Vector();
		if (hasWeights())
			vector.add("weight");

		// Example: two extra names plus weights gives length 3, with "weight" at index 2.
		this.attributeNames = new String[ss.length + vector.size()];
		System.arraycopy(ss, 0, attributeNames, 0, ss.length);
		int y = ss.length;
		for (int i = 0; i < vector.size(); i++)
			attributeNames[y++] = (String) vector.elementAt(i);

		this.attributeDefs = new Vector();
		this.attributeLabels = new Vector();

		for (int i = 0; i < attributeNames.length; i++) {
			String attr = attributeNames[i];
			int code = getAttributeCode(attr);
			if (code != -1) {
				// The index passed is the position in attributeNames, so a name skipped for code
				// -1 leaves a gap in the indexes.
				attributeDefs.add(new StringType(17, 0, i, code));
				attributeLabels.add(attr);
			}
		}
	}

	private ListenerList listenerList = new ListenerList();

	public void initialize(Dispatcher dis) {
		logger.warn("initialize " + this + " with " + dis);
		super.attach(dis);

        DispatcherHook hooks[] = getHooks();
        for (int i = 0; i < hooks.length; i++) {
            dis.addHook(hooks[i]);
        }
    }

    public void detachAll() {
        if (dispatcher == null) {
            logger.warn("disp null, ret " + this);
            return;
        }
        DispatcherHook[] depList = getHooks();
        for (int i = 0; i < depList.length; i++) {
            DispatcherHook cf = depList[i];
            logger.warn("cf = " + cf);
            dispatcher.removeHook(cf);
        }
    }

    public DispatcherHook[] getHooks() {
        return new DispatcherHook[0];
    }

	/**
	 * The overlays (pseudo-code, queue, stack, matrix) the algorithm shows on the ports while it
	 * is installed; made on the first call, before prepare and runAlgorithm use them.
	 */
	public Object[] getPjs() {
		return getElementVisitors();
	}

	/** the name BipartiteMatching gives getPjs */
	public Object[] getElementVisitors() {
		return new Object[0];
	}

	/*
	 * The algorithms written against the older names: prepare is also executeAction, and
	 * runAlgorithm is also checkBipartite and runTurtle (each calls the next, the last does the
	 * work); the older ones override reset and run themselves.
	 */
	public void prepare() {
		executeAction();
	}

	public void executeAction() {
	}

	public void runAlgorithm() {
		checkBipartite();
	}

	public void checkBipartite() {
		runTurtle();
	}

	public void runTurtle() {
	}

	/** the older name of hasEdges: whether the algorithm takes undirected edges */
	public boolean isStepwise() {
		return false;
	}

	public String getLabel(PGElement elem) {
		return null;
	}

	public boolean hasEdges() {
		return isStepwise();
	}

	public abstract boolean hasDirectedEdges();

	public abstract int getMode();

	public abstract Color getVertexColor();

	public abstract Color getEdgeColor();

	public Color getStartColor() {
		throw new UnsupportedOperationException();
	}

	public Color getFinishColor() {
		throw new UnsupportedOperationException();
	}

	/**
	 * vertex must not be null. The base getStartColor throws, so subclasses that mark a start
	 * vertex must override it.
	 */
	public void setStartVertex(PointElement vertex) {
		if (startVertex != null) {
			startVertex.setUserAttribute("specialvertex", null);
			unmark(startVertex);
			PGElement labelElem = startVertex;
			// Cleared before colorVertex, otherwise colorVertex would still see the old vertex as
			// start and give it the start color again.
			startVertex = null;
			colorVertex(labelElem);
            labelElem.algorithm.prepareRender();
        }
		startVertex = vertex;
		startVertex.setUserAttribute("specialvertex", "start");
		startVertex.setUserAttribute("oldlabel", startVertex.getLabel());
        startVertex.style.setColor(getStartColor());
		mark(startVertex, " (Start)");
		startVertex.algorithm.prepareRender();
	}

	public void setFinishVertex(PointElement vertex) {
		if (finishVertex != null) {
			finishVertex.setUserAttribute("specialvertex", null);
			// colorVertex only compares against startVertex, so the old finish vertex gets the
			// plain vertex color unless it is also the start vertex.
			colorVertex(finishVertex);
			unmark(finishVertex);
            finishVertex.algorithm.prepareRender();
        }
		finishVertex = vertex;
		finishVertex.setUserAttribute("specialvertex", "finish");
		finishVertex.setUserAttribute("oldlabel", finishVertex.getLabel());
        finishVertex.style.setColor(getFinishColor());
		mark(finishVertex, " (Finish)");
		finishVertex.algorithm.prepareRender();
	}

	/**
	 * Marks a start or finish vertex: renames "A" to "A (Start)", or, when the vertex shows a
	 * calculated label, keeps its name (the label's script finds it by that name) and writes the
	 * marker into the label: "A (Start) (0)".
	 */
	private void mark(PGElement vertex, String marker) {
		PGElement label = calculatedLabel(vertex);
		String formula = getLabel(vertex), head = vertex.getName() + ".label+";
		if (label != null && formula != null && formula.startsWith(head))
			((Calculation) label.algorithm).setFormulaText(head + "\"" + marker + "\"+" + formula.substring(head.length()));
		else
			vertex.setLabel(vertex.getName() + marker);
	}

	/** Undoes mark: the vertex gets its name and its label back. */
	private void unmark(PGElement vertex) {
		String origLabel = vertex.getUserAttribute((Object) "oldlabel");
		if (origLabel != null && !origLabel.equals(vertex.label))
			vertex.setLabel(origLabel);
		PGElement label = calculatedLabel(vertex);
		if (label != null && getLabel(vertex) != null)
			((Calculation) label.algorithm).setFormulaText(getLabel(vertex));
	}

	/** The calculated label applyVertexCalculation gave the vertex, or null. */
	private PGElement calculatedLabel(PGElement vertex) {
		Vector elements = dispatcher.construction.elements;
		for (int k = 0; k < elements.size(); k++) {
			PGElement el = (PGElement) elements.elementAt(k);
			if (el.algorithm instanceof Calculation && vertex.label.equals(el.getUserAttribute((Object) "dep")))
				return el;
		}
		return null;
	}

    public void selectStart(Frame2 node) {
        setStartVertex((PointElement) node.getCindyObject().getElement());
    }

	public void selectFinish(Frame2 node) {
		setFinishVertex((PointElement) node.getCindyObject().getElement());
	}

	/* the names the algorithms give selectStart and selectFinish */
	public void setStartVertex(Frame2 node) {
		selectStart(node);
	}

	public void handleObject(Frame2 node) {
		selectStart(node);
	}

	public void setFinishVertex(Frame2 node) {
		selectFinish(node);
	}

	/** the name the turtle gives findStartNode */
	public Frame2 getEndpoints(Graph graph) {
		return findStartNode(graph);
	}

	/*
	 * Shows a step of the run: the vertex or edge flashes in the color for time ms (three times),
	 * under the names the algorithms give it.
	 */
	public void flash(Frame2 vertex, Color color, long time) {
		vertex.flash(color, time);
	}

	public void flashVertex(Frame2 vertex, Color color, long time) {
		vertex.flash(color, time);
	}

	public void flash(Edge edge, Color color, long time) {
		edge.flashColor(color, time);
	}

	public void flashColor(Edge edge, Color color, long time) {
		edge.flashColor(color, time);
	}

	public void flashEdge(Edge edge, Color color, long time) {
		edge.flashColor(color, time);
	}

	/** Draws the edge between the two vertices as an arrow in the color (DFS's way back). */
	public void addArrow(Frame2 from, Frame2 to, Color color) {
		Edge e = graph.edgeBetween(from, to);
		if (e != null) {
			e.setColor(color);
			e.styleLine(true);
		}
	}

	/**
	 * Adds a text at the top left of the construction in which the algorithm reports its state
	 * (FordFulkerson), and gives its renamer; the text is removed with the algorithm's labels.
	 */
	public ElementRenamer createMessageLog() {
		if (messageText == null || !dispatcher.construction.elements.contains(messageText)) {
			de.telnetec.algorithms.Text text = new de.telnetec.algorithms.Text();
			messageText = (TextElement2) dispatcher.addAlgorithm(text, new PGElement[0], true);
			messageText.setUserAttribute("dep", "messagelog");
			messageText.setFloating(new de.telnetec.math.Vec(-3, -11, 1));
		}
		return new ElementRenamer(messageText);
	}

	private TextElement2 messageText;

	/**
	 * Returns null when no vertex is marked start. If several are marked, the iteration order of
	 * getShuffledVertices decides which one is returned.
	 */
	public Frame2 findStartNode(Graph graph) {
		VertexIterator vi = graph.getShuffledVertices();
		while (vi.hasNext()) {
			Frame2 node = vi.nextVertex();
			if (node.isStart())
				return node;
		}
		return null;
	}	

	public Frame2 findFinishNode(Graph graph) {
		VertexIterator vi = graph.getShuffledVertices();
		while (vi.hasNext()) {
			Frame2 node = vi.nextVertex();

			if (node.isFinish())
				return node;
		}
		return null;
	}


	/** Colorizes edges and vertices of supplied graph. */
	public void colorizeGraph(Graph graph) {
		Iterator ei = graph.getAllEdges().iterator();
		while (ei.hasNext())
			((Edge) ei.next()).setColor(getEdgeColor());
		// The start and finish colors are requested only for marked nodes, so the base getters
		// throw only when such a node exists.
		VertexIterator vi = graph.getShuffledVertices();
		while (vi.hasNext()) {
			Frame2 node = vi.nextVertex();
			if (node.isStart())
				node.setColor(getStartColor());
			else if (node.isFinish())
				node.setColor(getFinishColor());
			else
				node.setColor(getVertexColor());
		}
	}

	public boolean hasWeights() {
		return false;
	}


	/** Add a vertex in the GUI */
	public PGElement addVertex(PGElement vertex) {
		// makeVertex may return a new free point in place of the argument, so the returned element
		// is the one used from here on.
		vertex = makeVertex(vertex, dispatcher, this);
		colorVertex(vertex);
		applyVertexCalculation((PointElement) vertex);
		graph.getVertex(new CindyObject(dispatcher, vertex));
        return vertex;
    }

	/** 
	 * Turns supplied element into a vertex, splitting the lines through it if
	 * appropriate. Returns the element or a new free point at its position.
	 */
	public static PointElement makeVertex(PGElement vertex, Dispatcher dis,
										  GraphBuilder owner) {
		logger.warn("makeVertex " + vertex);
		// The incidence list is cloned so that dropping the point incidences below leaves the
		// vertex's own list untouched. Only lines remain afterwards.
		@SuppressWarnings("unchecked")
		Vector clonedPointInci = (Vector) vertex.incidences.clone();
		Vector pointInci = clonedPointInci;
		logger.warn("pointInci = " + pointInci);
		Iterator iter = pointInci.iterator();
		while (iter.hasNext()) {
			PGElement pgelem = (PGElement) iter.next();
			if (pgelem.isPoint()) {
				logger.warn("removing " + pgelem);
				iter.remove();
			}
		}

		Vector linesToSplit = new Vector();
		for (int i = 0; i < pointInci.size(); i++) {
			// A line is split when it is incident to more points than its defining inputs. For a
			// segment whose two inputs both lie on it, 3 incidences (two ends plus this vertex)
			// are needed. An input not on the line lowers the count by one. A line the vertex
			// already ends is not split (its weight label's hidden midpoint lies on it too).
			int neededPoints = 3;
			PGElement line = (PGElement) pointInci.elementAt(i);
            PGElement pp[] = line.algorithm.getInputs();

			for (int j = 0; j < pp.length; j++) {
                PGElement p = pp[j];
                if (!line.incidences.contains(p))
                    neededPoints--;
			}
			logger.warn("line.incidences = " + line.incidences);
			if (line.incidences.size() >= neededPoints && !java.util.Arrays.asList(pp).contains(vertex))
				linesToSplit.add(line);
		}
		// vertex must be a PointElement here, even when nothing gets split.
		PointElement original = (PointElement) vertex;
		if (!linesToSplit.isEmpty()) {
			// The original point is removed and replaced by a free point at the same coordinates.
			// Each affected line is then hidden, its dependents and graph edges are dropped, and
			// it is rebuilt as two segments through the new point.
			vertex = createFreePoint(original, dis, owner);

            for (int i = 0; i < linesToSplit.size(); i++) {
				PGElement line = (PGElement) linesToSplit.elementAt(i);
				line.style.setLabelVisible(false);
				updateDependents(line.label, dis, owner);
				dis.removeElement(line);

				if (owner != null)
					owner.graph.removeEdgesOf(line);

				splitEdge(line, (PointElement) vertex, dis, owner);
			}
			
			if (owner != null)
				owner.graph.removeVertex(original);
		}

        // This marker is what isVertex and ensureVertex test.
        vertex.setUserAttribute("vertex", "v");
        return (PointElement) vertex;
    }

	/** Attaches a calculated label to the vertex, or shows its default label. */
	@SuppressWarnings("unchecked")
	public void applyVertexCalculation(PointElement vertex) {
        // A non-null getLabel result is a script shown as a calculated label in place of the
        // default label. The base class returns null, so the default label is shown.
        String start = getLabel(vertex);
        if (start != null) {
            vertex.style.setLabelVisible(false);
            Calculation c = new Calculation();
            TextElement2 label = (TextElement2) dispatcher
                    .addAlgorithm(c, new PGElement[] { vertex }, true);
            // Tagged "dep" so that updateDependents removes the label together with its vertex.
            label.setUserAttribute("dep", vertex.label);
            c.setFormulaText(start);
			PointDragHandler.startDrag(label, vertex, attributeOffsets[0]);
            c.prepareRender();
            c.prepareRender();
        } else
            vertex.style.setLabelVisible(true);
		vertex.algorithm.prepareRender();
		vertex.algorithm.prepareRender();
	}


	/**
	 * Removes the elements whose "dep" attribute is the supplied name, and
	 * drops them from the graph.
	 */
	public static void updateDependents(String name, Dispatcher dis,
			GraphBuilder owner) {
        // All matches are collected before any element is removed, so the scan over
        // construction.elements is never mixed with removals. A null name matches nothing.
        Vector toKill = new Vector();
        for (int k = 0; k < dis.construction.elements.size(); k++) {
            PGElement el = (PGElement) dis.construction.elements.elementAt(k);
            String dep = (String) el.getUserAttribute((Object) "dep");

            if (dep != null && dep.equals(name))
                toKill.add(el);
        }
        for (int k = 0; k < toKill.size(); k++) {
            PGElement el = (PGElement) toKill.elementAt(k);
            dis.removeElement(el);
            if (owner != null) {
                if (isEdge(el))
                    owner.graph.removeEdgesOf(el);
                else if (owner.isVertex(el))
                    owner.graph.removeVertex(el);
			}
		}
	}

    /** Colors the supplied vertex, using the start color for the start vertex. */
    public void colorVertex(PGElement element) {
        ownStyle(element);

        // Compared by identity. The finish vertex is not treated specially here.
        if (element == startVertex)

            element.style.setColor(getStartColor());

        else

            element.style.setColor(getVertexColor());
    }


    /** Add undirected edge in the GUI */
    public void addEdge(PGElement edge) {
        // A line the edge tools have just built joins the construction here first.
        edge = dispatcher.addElement(edge);
        // An edge already marked directed (Construction.addEdges) stays directed.
        if (isDirected(edge)) {
            addDirectedEdge(edge);
            return;
        }
        // Endpoints that were not vertices yet are converted, and the edge may then be a newly
        // created segment, which createSegment has already added to the graph.
        PGElement added = edge;
        edge = rebuildEdge(edge, dispatcher, this);
        if (edge != added)
            return;
        GraphBuilder.markUndirected(edge);

        styleElement(edge);
        applyAttributes(edge);

        PGElement[] pts = edge.algorithm.getInputs();
        graph.addUndirectedEdge(graph.findVertex(pts[0]),
                graph.findVertex(pts[1]), new CindyObject(dispatcher, edge));
    }

	public static void markUndirected(PGElement edge) {
		edge.setUserAttribute("edge", "u");
	}

    /** Adds the supplied line as a directed edge in the GUI. */
    public void addDirectedEdge(PGElement edge) {
        edge = dispatcher.addElement(edge);
        edge = makeDirectedEdge(edge, dispatcher, this);
        styleArc(edge);
        applyAttributes(edge);

        PGElement[] pts = getEndpoints(edge);
        graph.addDirectedEdge(graph.findVertex(pts[0]),
                graph.findVertex(pts[1]), new CindyObject(dispatcher, edge));
    }

	/**
	 * Rebuilds the supplied line as an edge and marks it as directed.
	 * 
	 * @param line a line element from the Dispatcher
	 */
	public static PGElement makeDirectedEdge(PGElement line, Dispatcher dis,
			GraphBuilder owner) {
        PGElement edge = rebuildEdge(line, dis, owner);
        edge.setUserAttribute("edge", "d");
        return edge;
    }

    public void applyAttributes(PGElement edge) {
        // Stops at the shorter of attributeNames and attributeOffsets, at most four labels.
        for (int j = 0; j < attributeNames.length
				&& j < attributeOffsets.length; j++)
            applyCalculation(edge, attributeOffsets[j], attributeNames[j]);
    }

    /* Recreates the edge if one of its endpoints had to be turned into a vertex. */
    private static PGElement rebuildEdge(
			PGElement edge, Dispatcher dispatch, GraphBuilder owner) {

        // Direction is read before the edge may be removed, so a rebuilt edge keeps it.
        boolean directed = isDirected(edge);
        PGElement[] endPoints = getEndpoints(edge);

        PGElement[] newEndPoints = new PGElement[2];
        boolean differed = false;
        for (int i = 0; i < endPoints.length; i++) {
            PGElement endPoint = endPoints[i];
            PGElement vertex = ensureVertex(endPoint, dispatch, owner);

            // Only replaced endpoints are stored. The loop at the end fills the rest with the
            // original endpoints.
            if (vertex != endPoint) {
                differed = true;
                newEndPoints[i] = vertex;
            }
        }
        logger.warn("differed = " + differed);
        if (differed) {
            String name = edge.label;
            edge.style.setLabelVisible(false);
            dispatch.removeElement(edge);
            updateDependents(name, dispatch, owner);
            // The old edge and its labels are removed before the replacement segment is created.
            for (int i = 0; i < newEndPoints.length; i++)
                if (newEndPoints[i] == null)
                    newEndPoints[i] = endPoints[i];

            edge = createSegment(newEndPoints[0], newEndPoints[1], directed,
                    dispatch, owner);
        }
        return edge;
    }

    public static PGElement[] getEndpoints(PGElement edge) {
        PGElement[] endPoints;
        if (edge instanceof LineElement2)
            endPoints = edge.algorithm.getInputs();
        else if (edge instanceof DependentPoint) { // has 3 inputs
            // Inputs 0 and 2 are the ends. The middle input is skipped.
            endPoints = new PGElement[2];
            endPoints[0] = edge.algorithm.getInputs()[0];
            endPoints[1] = edge.algorithm.getInputs()[2];
        } else if (edge instanceof LineElement) // a line through two points (the pen's edges)
            endPoints = edge.algorithm.getInputs();
        else
            throw new IllegalArgumentException("unknown elem type");
		return endPoints;
	}

    private static PGElement ensureVertex(PGElement endPoint, Dispatcher dispatch, GraphBuilder owner)
    {
		logger.warn("Ensure Vertex on " + endPoint.label);
        if (!"v".equals(endPoint.getUserAttribute((Object) "vertex"))) {
            logger.warn("nonvertex: " + endPoint);
            // "dep" is cleared so that removing the element this point depended on no longer
            // deletes the new vertex with it.
            endPoint.setUserAttribute("dep", null);
            if (owner != null)
                owner.ownedElements.remove(endPoint);
            endPoint = owner != null ? owner.addVertex(endPoint) : makeVertex(endPoint, dispatch, owner);
        }
        return endPoint;
    }

	/** Splits supplied line at supplied vertex. */
    @SuppressWarnings("unchecked")
    private static void splitEdge(PGElement lineElement,
			PointElement pointElement, Dispatcher dis, GraphBuilder owner) {
		logger.warn("I want to split line " + lineElement + " at "
				+ pointElement);
        PGElement pp[] = getEndpoints(lineElement);
        boolean directed = isDirected(lineElement);

		// Both halves keep the direction of the split line, running from its first end through the
		// point to its second end.
		createSegment(pp[0], pointElement, directed, dis, owner);

		createSegment(pointElement, pp[1], directed, dis, owner);
	}

	private static boolean isDirected(PGElement element) {
		return "d".equals(element.getUserAttribute((Object) "edge"));
	}

	private static boolean isUndirected(PGElement element) {
		return "u".equals(element.getUserAttribute((Object) "edge"));
	}

	private boolean isVertex(PGElement element) {
		return "v".equals(element.getUserAttribute((Object) "vertex"));
	}

	public static boolean isEdge(PGElement element) {
		return (isDirected(element) || isUndirected(element));
	}

	private static PointElement createFreePoint(PointElement pointElement,
			Dispatcher dis, GraphBuilder owner) {
        pointElement.style.setLabelVisible(false);
        dis.removeElement(pointElement);

		FreePoint algo = new FreePoint();
		algo.getDependents();
		PointElement fp = (PointElement) algo.getOutput()[0];
		algo.moveTo(fp, pointElement.coordinates);
		algo.endDrag2();
		algo.commit();
		algo.prepareRender();
		algo.notifyChanged();
		algo.getOrder();

        // The dispatcher's returned element is used from here on, not the locally built point.
        fp = (PointElement) dis.addElement(fp);

		if (owner != null)
			owner.addVertex(fp);
		else
			GraphBuilder.makeVertex(fp, dis, owner);

		return fp;
	}

	@SuppressWarnings("unchecked")
	private static LineElement2 createSegment(PGElement endPoint1,
			PGElement point2, boolean directed, Dispatcher dis,
			GraphBuilder owner) {
		LineElement2 le = (LineElement2) dis.addAlgorithm(new Segment(),
				new PGElement[] { endPoint1, point2 }, true);
		// Without an owner, nothing is added to a graph: an undirected segment is only marked "u",
		// and a directed one goes through makeDirectedEdge.
		if (directed)
			if (owner != null)
				owner.addDirectedEdge(le);
			else
				GraphBuilder.makeDirectedEdge(le, dis, owner);
		else if (owner != null)
			owner.addEdge(le);
		else
			GraphBuilder.markUndirected(le);
		return le;
	}

	/**
	 * Attaches a label showing the supplied attribute to the supplied edge.
	 */
    @SuppressWarnings("unchecked")
    private void applyCalculation(PGElement elem, int offset, String attr) {
        String defaultVal = null;
        // A missing value is filled from getDefaultValue, which throws for any name other than
        // "weight" unless overridden.
        if (elem.getUserAttribute((Object) attr) == null) {
            defaultVal = getDefaultValue(attr);
			elem.setUserAttribute(attr, defaultVal);
        }
		String expr = buildAttributeExpr(elem, attr);
		// if attribute does not exist, we should not apply a calc
        if (expr == null)
            return;
        String attachedLabel = (String) elem.getUserAttribute((Object) "attach");
        PointElement handle;
        // With no "attach" element, the label hangs on a hidden zero-size midpoint of the edge's
        // endpoints.
        if (attachedLabel != null)
            handle = (PointElement) dispatcher.construction.findElement(attachedLabel);
        else {
            PGElement[] pp = GraphBuilder.getEndpoints(elem);
            Mid algo = new Mid();

            handle = (PointElement) dispatcher.addAlgorithm(algo, pp, true);
            handle.style.setSize(0);
            handle.style.setBorderSize(0);
            handle.style.setLabelVisible(false);
			// hiddenCounter is static and shared by all builders, so names stay distinct, e.g.
			// "hidden_weight0", "hidden_weight1".
			handle.setName("hidden_" + attr + (hiddenCounter++));
			algo.update();
			algo.prepareRender();
		}

        // The handle and the label are both tagged with the edge name, so updateDependents removes
        // them with the edge.
        handle.setUserAttribute("dep", elem.label);

        Calculation c = new Calculation();
        TextElement2 weightLabel = (TextElement2) dispatcher.addAlgorithm(c,
                new PGElement[] { handle }, true);
        c.setFormulaText(expr);
		PointDragHandler.startDrag(weightLabel, handle, offset);
		dispatcher.construction.registerLabel(weightLabel);
		weightLabel.setUserAttribute("dep", elem.label);
		c.prepareRender();
		c.prepareRender();
	}

	public String buildAttributeExpr(PGElement elem, String attr) {
		// Example: edge "a" and attr "weight" give attribute(a,"weight").
		return "attribute(" + elem.getName() + ",\"" + attr + "\")";
	}

	private static int hiddenCounter = 0;

	/** Elements this builder made for the graph; a point that becomes a vertex leaves it. */
	public Vector ownedElements = new Vector();

	/**
	 * An element still sharing a default style (a preview, a pen's line) gets its own before it is
	 * styled.
	 */
	private static void ownStyle(PGElement element) {
		if (element.style == ElementStyle.DEFAULT_STYLE || element.style == Appearances.DEFAULT)
			element.setStyle(new ElementStyle(ElementStyle.DEFAULT_STYLE));
	}

	public void styleElement(PGElement edge) {
		ownStyle(edge);
		edge.style.setColor(getEdgeColor());
		edge.style.setDrawMode(1);
		edge.style.setLabelVisible(false);
		edge.style.setLineWidth(pointSize);
		// Arrow mode 0 (no head) for plain edges; styleArc overrides it for directed ones.
		edge.getArrow().setArrowMode(0);
	}

	public void styleArc(PGElement edge) {
		styleElement(edge);
		setLineStyle(edge);
	}

	/**
	 * Styles directed edge properly: one head (mode 1) of shape 3 at the end (position 100), so
	 * the arc shows its direction.
	 */
    public static void setLineStyle(PGElement edge) {
		edge.getArrow().setArrowMode(1);
		edge.getArrow().setArrowType(3);
		edge.getArrow().setHeadLength(100);
		edge.getArrow().setHeadWidth(5);
        edge.algorithm.prepareRender();
    }

    /**
     * Requests code of supplied attribute.
     */
	public int getAttributeCode(String attr) {
		// Subclasses that add attributes must override this and getDefaultValue.
		if (attr.equals("weight"))
			return 243;

		throw new IllegalArgumentException();
	}

	/** Requests default value of supplied attribute. */
	public String getDefaultValue(String attr) {
		if (attr.equals("weight"))
			return "1";

		throw new IllegalArgumentException();
	}

	/** Requests the Algorithm's Name */
	public abstract String getAlgorithmName();

	/**
	 * Subclasses may extend registered attributes.
	 */
	public String[] getExtraAttributes() {
		return new String[0];
	}

	public Vector getAttributeList() {
		return registeredAttributes;
	}

	public void setAttribute(Complex none, StringPGPair p) {
		AttributeSupport.setAttribute(this, new StringPGPair(
				AttributeIds.attributeIdString((int) none.re)), p);
	}

	public void setAttribute(StringPGPair l, StringPGPair r) {
		AttributeSupport.setAttribute(this, l, r);
	}

	public void setProperty(String attr, String val) {
		AttributeSupport.setProperty(this, attr, val);
	}

	public void render(Attribute at, ValueSource attValue)
	throws IllegalValueException, ConstraintException{
			// These codes are the last constructor arguments of the static attribute definitions.
			// Code 161 (weightAttr) sets pointSize, the line width used by styleElement. Any other
			// code throws.
			switch (at.getBottom()) {
				case 62:
					deferred = attValue.asBoolean();
					break;
				case 59:
					labelsVisible = attValue.asBoolean();
					break;
				case 60:
					size = attValue.asInt();
					break;
				case 61:
					autoHide = attValue.asBoolean();
					break;
				case 161:
					pointSize = attValue.asInt();
					break;
				default:
					throw new ConstraintException(this, at, attValue);
			}
	}

	public Object evaluate(Attribute at, Formatter gallery)
			throws ConstraintException {
		// Must stay in step with render.
		switch (at.getBottom()) {
			case 62:
				return deferred ? Boolean.TRUE : Boolean.FALSE;
			case 59:
				return labelsVisible ? Boolean.TRUE : Boolean.FALSE;
			case 60:
				return new Integer(size);
			case 61:
				return autoHide ? Boolean.TRUE : Boolean.FALSE;
			case 161:
				return new Integer(pointSize);
			default:
				throw new ConstraintException(this, at, null);
		}
	}

    public Entity[] getChildren() {
        return noChildren;
    }

    /** Creates a Graph representation of the construction elements owned. */
    public Graph buildGraph() {
        return dispatcher.construction.buildGraph(dispatcher, this);
    }

    /** Returns whether auto-hide is enabled. */
    public boolean isAutoHide() {
        return autoHide;
    }

    public void accept(ElementVisitor2 q) {
        q.visit(this);
    }

	/**
	 * Returns script for activating the Algorithm.
	 */
	public String getScript() {
		return buildScript(true);
	}

	public String buildScript(boolean includeActivator) {
		StringBuffer buf = new StringBuffer();
		// Commands are joined with ';'. The activator part ends in "null;", so "modes.Move()"
		// needs no leading separator.
		if (includeActivator && !Preferences.isPropertiesAvailable())
			buf.append("actions.CreateGraphAlgorithm();null;");

		buf.append("modes.Move()");
		buf.append(";api.actions.CreateVertices()");
		buf.append(";api.actions.DeleteFromGraph()");

		if (hasEdges())
			buf.append(";api.actions.CreateEdges(algorithms.Segment)");

		if (hasDirectedEdges())
			buf
					.append(";api.actions.CreateDirectedEdges(algorithms.Segment)");
		if (isStartMode())
			buf.append(";api.actions.MarkStartVertex()");
		if (isFinishMode())
			buf.append(";api.actions.MarkFinishVertex()");

		if (hasWeights()) {
			buf.append(";api.actions.IncreaseWeight(1)");
			buf.append(";api.actions.IncreaseWeight(-1)");
			buf.append(";api.SetWeightToEuclideanDistance()");
		}

		// Appended with no separator, so a non-empty extra script must begin with ';'.
		buf.append(getExtraScript());

		if (supportsStep()) {
			buf.append(";api.actions.Step()");
			buf.append(";api.actions.ResetGA()");
		}
		if (!Preferences.isPropertiesAvailable()
				&& !getAttributeList().isEmpty())
			buf.append(";api.actions.InspectGA()");

		return buf.toString();
	}

    public String getExtraScript() {
        return "";
    }

	private boolean isFinishMode() {
		return getMode() == 2;
	}

	/**
	 * Mode 1 marks a start vertex only. Mode 2 marks both start and finish.
	 */
	private boolean isStartMode() {
		return (getMode() == 1 || getMode() == 2);
	}

    public boolean supportsStep() {
        return true;
    }

    /** Takes the highlights off the ports (the document itself stays). */
    public void clearDispatcher() {
        dispatcher.portList.clearState();
    }
    
    /**
     * Final, so subclasses cannot bypass the deferred rule. Exactly one of start and stop calls
     * super.start.
     */
    public final void start() {
		if (!deferred)
	        super.start();
    }

    public void stop() {
		if (deferred)
	        super.start();
    }

    public boolean isConnected(PGElement fromElement, PGElement toElement) {
        return graph.hasEdge(graph.findVertex(fromElement), graph.findVertex(toElement));
    }

    public static boolean isConnectedIn(PGElement from, PGElement to, Dispatcher dispatcher, GraphBuilder builder) {
        if (builder != null)
            return builder.isConnected(from, to);
        // Without a builder, only directed edges ("d") running from from to to are found.
        // Undirected edges never count.
        Vector allElements = dispatcher.construction.elements;
        for (int i = 0; i < allElements.size(); i++) {
            PGElement el = (PGElement) allElements.elementAt(i);
            if ("d".equals(el.getUserAttribute((Object) "edge"))) {
                PGElement[] endPoints = getEndpoints(el);
                if (endPoints[0].equals(from) && endPoints[1].equals(to))
                    return true;
            }
        }
        return false;
    }

    public boolean hasArc(Frame2 from, Frame2 to) {
        return graph.hasEdge(from, to);
    }

    /** Rebuilds the graph from the dispatcher's construction. */
    public void rebuildGraph() {
        graph = dispatcher.construction.buildGraph(dispatcher, this);
    }

    public void handleChange(Object ee) {
    }

    public void elementRemoved(Construction c, PGElement o, String oldLabel) {
        if (logger.isEnabled()) {
            logger.warn("supposed to destroy " + o + ", oldlabel=" + oldLabel);
            logGraph();
        }
        // Labels and handles tagged with the removed name are cleared first.
        updateDependents(oldLabel, dispatcher, this);
        if (isEdge(o)) {
            graph.removeEdgesOf(o);

            if (isDirected(o) && !(o instanceof DependentPoint)) {
                /*
                 * before removing the backwards edge we have to check if it
                 * exists.
                 */
                PGElement[] pp = o.algorithm.getInputs();
                // Inputs are reversed here in order to look up the arc running the opposite way.
                Frame2 fromVertex = graph.findVertex(pp[1]);
                Frame2 toVertex = graph.findVertex(pp[0]);
                logger.warn("checking for backwards arc from " + fromVertex
                        + " to " + toVertex);
                if (graph.hasEdge(fromVertex, toVertex)) {
                    Edge invEdge = graph.findEdge(fromVertex, toVertex);
                    logger.warn("found " + invEdge + ", deleting");
                    invEdge.selectIn(dispatcher);

                    logger.warn("joining " + pp[1] + ", " + pp[0]);
                    // The reverse arc is recreated as a fresh segment, and each attribute value is
                    // copied over from the old reverse edge.
                    PGElement newed = createSegment(pp[1], pp[0], true, dispatcher,
                            this);

					for (int k = 0; k < attributeNames.length; k++) {
						String attr = attributeNames[k];
                        newed.setUserAttribute(attr, (invEdge
								.getAttribute(attr)));
                    }
                }

            }
        } else
			graph.removeVertex(o);
		if (logger.isEnabled())
			logGraph();
    }

	private void logGraph() {
		StringBuffer b = new StringBuffer();
		b.append("Vertices: ");
		VertexIterator vit = graph.getShuffledVertices();
		while (vit.hasNext()) {
			b.append(vit.nextVertex().toString());
			b.append(" ");
		}
		logger.warn(b.toString());

		b = new StringBuffer();
		b.append("Edges: ");
		Iterator it = graph.getAllEdges().iterator();
		while (it.hasNext()) {
			b.append(it.next().toString());
			b.append(" ");
		}
		logger.warn(b.toString());
	}

	public void constructionChanged(Construction c) {
    }

	public void elementChanged(Construction c, PGElement o) {
    }

	/* the PortListener names of constructionChanged, elementChanged and elementRemoved */
	public void onEvent(Construction c) {
		constructionChanged(c);
	}

	public void onEvent(Construction c, PGElement o) {
		elementChanged(c, o);
	}

	public void onEvent(Construction c, PGElement o, String oldLabel) {
		elementRemoved(c, o, oldLabel);
	}

    public Graph getGraph() {
        return graph;
    }

    public boolean canEdit() {
        return false;
    }
}
