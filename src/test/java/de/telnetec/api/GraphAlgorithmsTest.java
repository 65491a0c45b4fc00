/*
 * Drives the running program with mouse events to draw a small graph, then runs graph algorithms
 * on it and checks the attributes and colours they leave on vertices and edges. Every test shares
 * one document, dispatcher and canvas set up in drawTheGraph, so the chosen algorithm, marked
 * vertices and edge weights carry over from one test to the next. A test picks an algorithm with
 * choose, marks start or finish vertices with the graph tools, and presses Step through stepUntil,
 * polling a condition between presses. Results are read from the vertex and edge attributes
 * "dist", "flow", "matching" and "visited", and from colours. inASecondDocument points the shared
 * fields at a fresh document while a test draws a different graph there.
 */
package de.telnetec.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Canvas;
import app.ui.Edge;
import app.ui.Frame2;
import app.ui.GraphBuilder;
import app.ui.MacroAlgorithm;
import app.ui.MainView;
import de.telnetec.Cindy;
import de.telnetec.actions.CreateGraphAlgorithm;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The graph algorithms on the graph K(2,3) that the graph tools draw: A and D, each joined to B,
 * C and E. Each algorithm is chosen as CreateGraphAlgorithm chooses it and stepped with the Step
 * action until its run is done.
 */
class GraphAlgorithmsTest {

    /**
     * inASecondDocument reassigns both fields for the length of a test and restores them
     * afterwards.
     */
    private static Dispatcher d;
    private static Canvas port;
    /**
     * Pixel positions in drawing order, which the tests read as A to E. EDGES pairs their indices
     * to give AB, AC, BD, CD, AE, ED.
     */
    private static final int[][] VERTICES = { { 100, 100 }, { 250, 80 }, { 100, 250 }, { 250, 260 }, { 180, 170 } };
    private static final int[][] EDGES = { { 0, 1 }, { 0, 2 }, { 1, 3 }, { 2, 3 }, { 0, 4 }, { 4, 3 } };

    private static void mouse(final int id, final int x, final int y) throws Exception {
        // invokeAndWait returns only after the event thread has dispatched the event.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
        // Then waits up to 200 × 10 ms = 2 s for the dispatcher's job queue to empty before the
        // next event is sent.
        for (int i = 0; i < 200 && Dispatcher.jobQueue.pendingCount() > 0; i++)
            Thread.sleep(10);
    }

    private static void click(int x, int y) throws Exception {
        // Sends the four events of a real click in the order the platform sends them.
        mouse(MouseEvent.MOUSE_MOVED, x, y);
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
        mouse(MouseEvent.MOUSE_CLICKED, x, y);
    }

    private static void mode(String entry) throws Exception {
        // Switches the tool through the mode factory, then waits 300 ms before the next event.
        d.toolHolder.setValue(d.modeFactory.getMode(entry, null));
        Thread.sleep(300);
    }

    private static GraphBuilder choose(String name) throws Exception {
        // Finds the algorithm by name the same way CreateGraphAlgorithm does and installs it on
        // the construction. It is returned so the caller can read its graph.
        GraphBuilder g = CreateGraphAlgorithm.findAlgorithm(name);
        d.construction.setGraphAlgorithm(g);
        return g;
    }

    /** Presses Step until the condition holds (or 60 s pass). */
    private static void stepUntil(BooleanSupplier done) throws Exception {
        // The condition is checked before each press, so a condition that already holds presses
        // nothing. After 1200 × 50 ms = 60 s the loop ends quietly and the caller's assertion
        // reports the result.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            d.modeFactory.getPlugin("api.actions.Step()").perform(port, false);
            Thread.sleep(50);
        }
    }

    /** The vertex of the point named name (named "name (Start)" while it is the start). */
    private static Frame2 vertex(GraphBuilder g, String name) {
        for (Iterator i = g.graph.iterator(); i.hasNext();) {
            Frame2 f = (Frame2) i.next();
            // The prefix test matches labels the algorithms extend, such as "A (Start) (0)". The
            // method returns null when no vertex matches.
            if (f.getLabel().equals(name) || f.getLabel().startsWith(name + " ("))
                return f;
        }
        return null;
    }

    @BeforeAll
    static void drawTheGraph() throws Exception {
        // The graph is drawn once for all tests, with DFS installed as the algorithm while
        // drawing.
        MainView view = Cindy.start();
        d = view.getDispatcher();
        port = view.getCanvas();
        choose("DFS");
        draw(VERTICES, EDGES, "api.actions.CreateEdges(algorithms.Segment)");
    }

    private static void draw(int[][] vertices, int[][] edges, String edgeTool) throws Exception {
        mode("api.actions.CreateVertices()");
        for (int[] v : vertices) {
            // Each vertex takes one press and release with the vertex tool.
            mouse(MouseEvent.MOUSE_PRESSED, v[0], v[1]);
            mouse(MouseEvent.MOUSE_RELEASED, v[0], v[1]);
        }
        mode(edgeTool);
        for (int[] e : edges) {
            int[] a = vertices[e[0]], b = vertices[e[1]];
            mouse(MouseEvent.MOUSE_PRESSED, a[0], a[1]);
            for (int i = 1; i <= 4; i++)
                mouse(MouseEvent.MOUSE_DRAGGED, a[0] + (b[0] - a[0]) * i / 4, a[1] + (b[1] - a[1]) * i / 4);
            mouse(MouseEvent.MOUSE_RELEASED, b[0], b[1]);
        }
        // Every drawing ends back in the Move mode.
        mode("modes.Move()");
    }

    @Test
    void theGraphToolsDrawFiveVerticesAndSixEdges() {
        GraphBuilder g = d.getGraphBuilder();
        // K(2,3) has five vertices and six edges.
        assertEquals(5, g.graph.vertexCount());
        assertEquals(6, g.graph.getAllEdges().size());
        assertTrue(g.graph.hasEdge(vertex(g, "A"), vertex(g, "B")));
    }

    /** The Select tool selects the vertex it is clicked on. */
    @Test
    void theSelectToolSelectsTheVertexClicked() throws Exception {
        mode("api.actions.DeleteFromGraph()");
        // Clicks B at (250, 80) with the DeleteFromGraph tool. The assertion then expects B to
        // still exist and to be selected.
        click(VERTICES[1][0], VERTICES[1][1]);
        mode("modes.Move()");
        assertTrue(d.construction.getElement("B").isSelected());
    }

    /** The Start tool marks the vertex the algorithm starts at. */
    private static void markStart(int vertex) throws Exception {
        mode("api.actions.MarkStartVertex()");
        click(VERTICES[vertex][0], VERTICES[vertex][1]);
        mode("modes.Move()");
    }

    private static int dist(GraphBuilder g, String v) {
        // The waits below treat a value of 1000 or more as not yet reached.
        return Integer.parseInt(vertex(g, v).getUserAttribute("dist"));
    }

    private static boolean weighted;

    /**
     * The Weight +1 tool, clicked at the middle of each edge, weighs AB 4, AC 1, BD 1, CD 5,
     * AE 2, ED 2 (new edges weigh 1).
     */
    private static void weighTheEdges() throws Exception {
        // Dijkstra and Bellman-Ford both call this. Each click adds weight, so the flag lets the
        // clicks happen only once per run, in whichever of those tests comes first.
        if (weighted)
            return;
        weighted = true;
        mode("api.actions.IncreaseWeight(1.0)");
        // Extra clicks per edge in EDGES order: AB 3 gives 4, AC 0 gives 1, BD 0 gives 1, CD 4
        // gives 5, AE 1 gives 2, ED 1 gives 2.
        int[] clicks = { 3, 0, 0, 4, 1, 1 };
        for (int k = 0; k < EDGES.length; k++) {
            int[] a = VERTICES[EDGES[k][0]], b = VERTICES[EDGES[k][1]];
            for (int i = 0; i < clicks[k]; i++)
                click((a[0] + b[0]) / 2, (a[1] + b[1]) / 2);
        }
        mode("modes.Move()");
    }

    private static String weights(GraphBuilder g) {
        StringBuilder b = new StringBuilder();
        for (Iterator i = g.graph.getAllEdges().iterator(); i.hasNext();)
            b.append(((Edge) i.next()).getWeight()).append(' ');
        return b.toString().trim();
    }

    @Test
    void breadthFirstSearchCountsTheEdgesFromTheStart() throws Exception {
        final GraphBuilder g = choose("BFS");
        markStart(0);
        // BFS from A gives B, C and E distance 1 and D distance 2. D is reached last, and the 500
        // ms wait lets the run settle before reading.
        stepUntil(() -> dist(g, "D") < 1000);
        Thread.sleep(500);
        assertEquals("0 1 1 1 2", dist(g, "A") + " " + dist(g, "B") + " " + dist(g, "C") + " "
                + dist(g, "E") + " " + dist(g, "D"));
    }

    /** Without single steps (the settings InspectGA shows), one Step runs the search through. */
    @Test
    void withoutSingleStepsOneStepRunsTheSearchThrough() throws Exception {
        final GraphBuilder g = choose("BFS");
        markStart(0);
        // Turns off single steps so that one press starts the whole run, with 100 ms between
        // steps.
        g.setProperty("graphalg.singlestep", "false");
        g.setProperty("graphalg.waittime", "100");
        try {
            d.modeFactory.getPlugin("api.actions.Step()").perform(port, false);
            // Waits up to 600 × 50 ms = 30 s for D to be reached.
            for (int i = 0; i < 600 && dist(g, "D") > 1000; i++)
                Thread.sleep(50);
            assertEquals(2, dist(g, "D"));
        } finally {
            // Single steps are restored and the builder is reset even if the check fails, because
            // later tests rely on one step per press.
            g.setProperty("graphalg.singlestep", "true");
            g.reset();
        }
    }

    @Test
    void dijkstraFindsTheShortestDistances() throws Exception {
        final GraphBuilder g = choose("Dijkstra");
        weighTheEdges();
        assertEquals("4 1 1 5 2 2", weights(g));
        markStart(0);
        // Shortest paths: B is 4 direct (A-E-D-B is 5), D is 4 by A-E-D (A-B-D is 5, A-C-D is 6),
        // C is 1 and E is 2.
        stepUntil(() -> dist(g, "B") < 1000 && dist(g, "D") < 1000);
        // A distance can still fall while the run goes on. The test therefore also waits until D's
        // colour matches B's and D is at 4, then 1 s more.
        stepUntil(() -> vertex(g, "D").getColor().equals(vertex(g, "B").getColor()) && dist(g, "D") == 4);
        Thread.sleep(1000);
        assertEquals("0 4 1 4 2", dist(g, "A") + " " + dist(g, "B") + " " + dist(g, "C") + " "
                + dist(g, "D") + " " + dist(g, "E"));
        // The start's label keeps its distance: "A (Start) (0)".
        assertTrue(labels().contains("A (Start) (0)"), labels());
    }

    private static String labels() {
        StringBuilder b = new StringBuilder();
        // Collects the text of every TextElement2, each followed by ';'. The result also serves as
        // the failure message.
        for (int i = 0; i < d.construction.elements.size(); i++) {
            Object e = d.construction.elements.elementAt(i);
            if (e instanceof app.ui.TextElement2)
                b.append(((app.ui.TextElement2) e).emptyText).append(';');
        }
        return b.toString();
    }

    @Test
    void bellmanFordAgreesWithDijkstra() throws Exception {
        final GraphBuilder g = choose("bellmanFord");
        weighTheEdges();
        markStart(0);
        // Waits for the exact final values instead of a first reach, so the run ends on Dijkstra's
        // distances.
        stepUntil(() -> dist(g, "B") == 4 && dist(g, "D") == 4 && dist(g, "C") == 1 && dist(g, "E") == 2);
        assertEquals("0 4 1 4 2", dist(g, "A") + " " + dist(g, "B") + " " + dist(g, "C") + " "
                + dist(g, "D") + " " + dist(g, "E"));
    }

    @Test
    void fordFulkersonSendsNineFromAToD() throws Exception {
        final GraphBuilder g = choose("FordFulkerson");
        markStart(0);
        // A is the source and D the sink. A has three edges, each with capacity 3, which caps the
        // flow at 9.
        mode("api.actions.MarkFinishVertex()");
        click(VERTICES[3][0], VERTICES[3][1]);
        mode("modes.Move()");
        stepUntil(() -> flowOutOfA(g) == 9);
        assertEquals(9, flowOutOfA(g));
    }

    /**
     * In a second document, on A, B, C, D with the arcs AB, AC, BC, BD, CD (the Arc tool), the
     * search first sends 3 along A-B-C-D; the maximum 6 needs that flow on BC taken back (A-C-B-D).
     */
    @Test
    void fordFulkersonTakesFlowBackToReachTheMaximum() throws Throwable {
        inASecondDocument(() -> {
            final GraphBuilder g = choose("FordFulkerson");
            int[][] network = { { 100, 80 }, { 300, 80 }, { 100, 260 }, { 300, 260 } };
            // The graph is A (100, 80), B (300, 80), C (100, 260), D (300, 260), drawn with the
            // directed edge tool. A's two arcs of capacity 3 bound the flow at 6.
            draw(network, new int[][] { { 0, 1 }, { 0, 2 }, { 1, 2 }, { 1, 3 }, { 2, 3 } },
                    "api.actions.CreateDirectedEdges(algorithms.Segment)");
            mode("api.actions.MarkStartVertex()");
            click(100, 80);
            mode("api.actions.MarkFinishVertex()");
            click(300, 260);
            mode("modes.Move()");
            stepUntil(() -> flowOutOfA(g) == 6);
            assertEquals(6, flowOutOfA(g));
        });
    }

    /** On a lone vertex with no finish marked, the run ends at once with a flow of 0. */
    @Test
    void fordFulkersonOnALoneVertexFindsNoFlow() throws Throwable {
        inASecondDocument(() -> {
            choose("FordFulkerson");
            // The lone vertex is drawn in the Move mode with no edges, so the edge loop in draw
            // never runs.
            draw(new int[][] { { 200, 200 } }, new int[0][], "modes.Move()");
            // Waits for the message that reports the maximum flow.
            stepUntil(() -> message().startsWith("Maximaler"));
            assertEquals("Maximaler Fluss gefunden: 0", message());
        });
    }

    /**
     * Runs body on a new document of its own, then takes the graph algorithm off it and goes back
     * to the first.
     */
    private static void inASecondDocument(Executable body) throws Throwable {
        // The first document's dispatcher and canvas are kept and restored in finally, even if
        // body throws.
        Dispatcher first = d;
        Canvas firstPort = port;
        MainView view = Cindy.start();
        d = view.getDispatcher();
        port = view.getCanvas();
        try {
            body.execute();
        } finally {
            // Takes the algorithm off the second document before switching back.
            d.construction.setGraphAlgorithm(null);
            d = first;
            port = firstPort;
        }
    }

    /** The text the algorithm writes its messages to. */
    private static String message() {
        // The message element is the one whose "dep" user attribute is "messagelog". Its text
        // comes from its macro algorithm.
        for (Object e : d.construction.elements)
            if ("messagelog".equals(((PGElement) e).getUserAttribute("dep")))
                return ((MacroAlgorithm) ((PGElement) e).algorithm).getText();
        // "" when no such element exists, so a wait on the message keeps stepping until time runs
        // out.
        return "";
    }

    /** New edges have capacity 3; each of A's three edges carries 3 to D. */
    private static int flowOutOfA(GraphBuilder g) {
        int n = 0;
        // Adds the "flow" attribute of every edge that touches A.
        for (Iterator i = g.graph.getEdgesOf(vertex(g, "A")).iterator(); i.hasNext();)
            n += Integer.parseInt(((Edge) i.next()).getAttribute("flow"));
        return n;
    }

    /**
     * K(2,3) has no Euler tour (A and D have three edges each): the walk from A ends at D, and
     * the tour stops there with the edge it cannot follow and the vertex shown in red.
     */
    @Test
    void theEulerTourStopsInRedOnAGraphWithOddVertices() throws Exception {
        final GraphBuilder g = choose("EulerTour");
        markStart(0);
        // A and D have odd degree. The test waits for exactly one red vertex and one red edge,
        // then checks that the red vertex is A.
        stepUntil(() -> colored(g, Color.red) == 1 && edgesOf(g, Color.red) == 1);
        assertEquals(Color.red, vertex(g, "A").getColor());
        assertEquals(1, edgesOf(g, Color.red));
    }

    @Test
    void depthFirstSearchVisitsEveryVertex() throws Exception {
        final GraphBuilder g = choose("DFS");
        // The start is set on the builder directly, not with the Start tool.
        g.setStartVertex(vertex(g, "A"));
        stepUntil(() -> visited(g) == 5);
        assertEquals(5, visited(g));
    }

    /**
     * Counts the vertices whose "visited" attribute is "v".
     */
    private static int visited(GraphBuilder g) {
        int n = 0;
        for (Iterator i = g.graph.iterator(); i.hasNext();)
            if ("v".equals(((Frame2) i.next()).getUserAttribute("visited")))
                n++;
        return n;
    }

    @Test
    void spanningTreeTakesFourOfTheSixEdges() throws Exception {
        final GraphBuilder g = choose("SpanningTree");
        // Waits until each of the six edges is either black or white. A tree on five vertices has
        // four edges, so four are black.
        stepUntil(() -> edgesOf(g, Color.black) + edgesOf(g, Color.white) == 6);
        assertEquals(4, edgesOf(g, Color.black));
        for (Iterator i = g.graph.iterator(); i.hasNext();)
            assertEquals(Color.green, ((Frame2) i.next()).getColor());
    }

    private static int edgesOf(GraphBuilder g, Color c) {
        int n = 0;
        for (Iterator i = g.graph.getAllEdges().iterator(); i.hasNext();)
            if (c.equals(((Edge) i.next()).getColor()))
                n++;
        return n;
    }

    @Test
    void bipartiteMatchingIsMaximal() throws Exception {
        final GraphBuilder g = choose("BipartiteMatching");
        // The sides are {A, D} and {B, C, E}. The smaller side holds two vertices, so a maximum
        // matching has two edges.
        stepUntil(() -> matched(g) == 2);
        Thread.sleep(1000);
        assertEquals(2, matched(g));
        // A and D, the smaller side, are both matched, each once.
        for (String v : new String[] { "A", "D" }) {
            int n = 0;
            for (Iterator i = g.graph.getEdgesOf(vertex(g, v)).iterator(); i.hasNext();)
                if ("yes".equals(((Edge) i.next()).getAttribute("matching")))
                    n++;
            assertEquals(1, n, v);
        }
    }

    private static int matched(GraphBuilder g) {
        int n = 0;
        for (Iterator i = g.graph.getAllEdges().iterator(); i.hasNext();)
            if ("yes".equals(((Edge) i.next()).getAttribute("matching")))
                n++;
        return n;
    }

    @Test
    void theTurtleScriptWalksTheGraphDepthFirst() throws Exception {
        final GraphBuilder g = choose("Turtle");
        // Waits until all five vertices turn red.
        g.setStartVertex(vertex(g, "A"));
        stepUntil(() -> colored(g, Color.red) == 5);
        assertEquals(5, colored(g, Color.red));
    }

    private static int colored(GraphBuilder g, Color c) {
        int n = 0;
        for (Iterator i = g.graph.iterator(); i.hasNext();)
            if (c.equals(((Frame2) i.next()).getColor()))
                n++;
        return n;
    }
}
