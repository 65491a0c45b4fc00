/*
 * Two-colours each connected component of the graph by breadth-first traversal, storing each
 * vertex's side as "red" or "black" in its "bipartiteness" attribute. If every component colours
 * without conflict, the logGraph hook, which subclasses override, is called. reset must run first:
 * it sets every vertex to "unknown" and every edge to unmatched and not visited, the values
 * checkBipartite reads. On a conflict the offending edge is shown red and the hook is not called.
 */
package de.telnetec.visage;

import app.ui.Edge;
import app.ui.Frame2;
import app.ui.GraphBuilder;
import app.ui.VertexIterator;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;

public class BipartiteGraph extends GraphBuilder {

    public Color getEdgeColor() {
        return Color.gray;
    }

    public Color getVertexColor() {
        return Color.black;
    }

    @Override
    public String getAlgorithmName() {
        return "BipartiteMatching";
    }

    @Override
    public boolean hasDirectedEdges() {
        return false;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public boolean hasEdges() {
        return true;
    }

    @Override
    public final void checkBipartite() {
        boolean bipartite = true;
        for (VertexIterator iter = graph.vertexIterator(); iter.hasNext();) {
            // The &= still calls colorComponent for every vertex after a failure; vertices already
            // coloured return true at once.
            bipartite &= colorComponent((Frame2) iter.next());
        }
        if (!bipartite) {
            return;
        }
        for (Iterator iter = graph.edges().iterator(); iter.hasNext();) {
            ((Edge) iter.next()).setAttribute("visited", "nv");
        }
        logGraph();
    }

    // Hook run once the graph has been found to be bipartite.
    public void logGraph() {

    }

    private boolean colorComponent(Frame2 startAt) {
        if (!startAt.getUserAttribute("bipartiteness").equals("unknown")) {
            return true;
        }
        flashVertex(startAt, Color.red, 100L);
        startAt.setUserAttribute("bipartiteness", "red");
        startAt.setColor(Color.red);
        LinkedList stack = new LinkedList();
        // The list is used as a queue (added at the end, taken from the front), so vertices are
        // coloured in breadth-first order.
        stack.addLast(startAt);
        while (!stack.isEmpty()) {
            Frame2 vvv = (Frame2) stack.removeFirst();
            String refcol = vvv.getUserAttribute("bipartiteness");
            for (Iterator iter = graph.edgesOf(vvv).iterator(); iter.hasNext();) {
                Edge edge = (Edge) iter.next();
                if (edge.getAttribute("visited").equals("v")) {
                    continue;
                }
                Frame2 v2 = edge.otherVertex(vvv);
                String col = v2.getUserAttribute("bipartiteness");
                // A neighbour on the same side closes an odd cycle. For a triangle a, b, c started
                // at a, b and c both become black, and the edge b-c then fails here.
                if (col.equals(refcol)) {
                    edge.flashColor(Color.red, 1000L);
                    edge.setColor(Color.red);
                    return false;
                }
                // Only uncoloured neighbours are coloured and queued, so each vertex enters the
                // queue at most once; the black side is drawn white.
                if (col.equals("unknown")) {
                    if (refcol.equals("red")) {
                        v2.setUserAttribute("bipartiteness", "black");
                        v2.setColor(Color.white);
                    } else {
                        v2.setUserAttribute("bipartiteness", "red");
                        v2.setColor(Color.red);
                    }
                    stack.addLast(v2);
                }
            }
        }
        return true;
    }

    public void reset() {
        for (Iterator iter = graph.edges().iterator(); iter.hasNext();) {
            Edge edge = (Edge) iter.next();
            edge.setColor(getEdgeColor());
            edge.setLineSize(1);
            edge.setAttribute("matching", "no");
            edge.setAttribute("visited", "nv");
        }
        for (VertexIterator iter = graph.vertexIterator(); iter.hasNext();) {
            Frame2 vertex = iter.nextVertex();
            vertex.setColor(getVertexColor());
            vertex.setStyle(5);
            vertex.setUserAttribute("bipartiteness", "unknown");
        }
    }

    /**
     * True for the side opposite each component's starting vertex.
     */
    public boolean isSource2(Frame2 v) {
        return v.getUserAttribute("bipartiteness").equals("black");
    }

}
