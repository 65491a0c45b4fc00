/*
 * Enlarges a matching on a graph already found bipartite, working through the logGraph hook. Every
 * vertex starts unsaturated; an optional greedy pass seeds the matching, and the still-free
 * vertices are split into sources (black side) and sinks (the rest). Depth-first from each source,
 * it looks for a path of alternately unmatched and matched edges ending at a free sink, recording
 * each step as the next vertex's label in the "path" attribute, then flips every edge on it. The
 * stack is created only in getElementVisitors, which must therefore run before reset or the
 * search.
 */
package de.telnetec.visage;

import app.ui.Edge;
import app.ui.Frame2;
import app.ui.VertexIterator;

import de.telnetec.api.VertexStack;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

public class BipartiteMatching extends BipartiteGraph {
    private ArrayList sinks;
    private ArrayList sources;
    private VertexStack stack;

    /**
     * When true, greedyMatch seeds the matching before the path search.
     */
    private boolean initialMatching = false;

    public ElementVisitor[] getElementVisitors() {
        if (stack == null) {
            stack = new VertexStack();
        }
        return new ElementVisitor[]{stack};
    }

    public void logGraph() {
        start();
        // Clears saturation on every vertex, so the attribute read by isUnsaturated is set before
        // any test.
        for (VertexIterator iter = graph.vertexIterator(); iter.hasNext();) {
            ((Frame2) iter.next()).setUserAttribute("saturated", "no");
        }
        if (initialMatching) {
            greedyMatch();
        }
        VertexIterator iter = graph.vertexIterator();
        sources = new ArrayList();
        sinks = new ArrayList();
        while (iter.hasNext()) {
            Frame2 vertex = (Frame2) iter.next();
            if (isUnsaturated(vertex)) {
                // Style 10 marks a free vertex; removeSource and removeSink set style 5 back once
                // it is used.
                vertex.setStyle(10);
                if (isSource2(vertex)) {
                    sources.add(vertex);
                } else {
                    sinks.add(vertex);
                }
            }
        }
        System.out.println("sources");
        for (int i = 0; i < sources.size(); i++) {
            Frame2 vertex = (Frame2) sources.get(i);
            System.out.println("vertex = " + vertex);
        }
        System.out.println("sinks");
        for (int i = 0; i < sinks.size(); i++) {
            Frame2 vertex = (Frame2) sinks.get(i);
            System.out.println("vertex = " + vertex);
        }
        start();
        boolean changed = true;
        // Each success changes the sources list, so the scan breaks and restarts from the first
        // source; the loop ends after a full pass finds no path.
        while (changed) {
            changed = false;
            for (int i = 0; i < sources.size(); i++) {
                Frame2 source = (Frame2) sources.get(i);
                System.out.println("trying to find alternating path starting "
                        + "at " + source);
                if (findAlternatingPath(source, false)) {
                    changed = true;
                    System.out.println("found alternating path starting at "
                            + source);
                    colorPath(source, Color.red);
                    start();
                    colorPath(source, Color.black);
                    // augmentPath clears the "path" labels it walks, so the next search starts
                    // from unlabelled vertices.
                    augmentPath(source);
                    removeSource(source);
                    start();
                    break;
                }
            }
        }
    }

    private void removeSource(Frame2 source) {
        sources.remove(source);
        source.setStyle(5);
    }

    private void removeSink(Frame2 sink) {
        sinks.remove(sink);
        sink.setStyle(5);
    }

    /**
     * Walks the "path" labels from the given vertex to the free sink, flipping each edge and
     * clearing each label. For s-t-u-v with t-u matched, s-t and u-v become matched and t-u
     * unmatched, so the matching grows by one.
     */
    private void augmentPath(Frame2 sink) {
        System.out.println("augm. path vertex = " + sink);
        Frame2 p = getPathPredecessor(sink);
        while (p != null) {
            toggleEdge(sink, p);
            sink.setUserAttribute("path", null);
            sink = p;
            p = getPathPredecessor(sink);
        }
    }

    private void colorPath(Frame2 sink, Color c) {
        System.out.println("augm. path vertex = " + sink);
        Frame2 p = getPathPredecessor(sink);
        while (p != null) {
            Edge e = graph.edgeBetween(sink, p);
            e.setColor(c);
            sink = p;
            p = getPathPredecessor(sink);
        }
    }

    private void toggleEdge(Frame2 sink, Frame2 p) {
        Edge e = graph.edgeBetween(sink, p);
        if (e.getAttribute("matching").equals("yes")) {
            unmatchEdge(e);
        } else {
            matchEdge(e);
        }
    }

    private Frame2 getPathPredecessor(Frame2 vertex) {
        String attr = vertex.getUserAttribute("path");
        System.out.println("attr = " + attr);
        if (attr == null) {
            return null;
        }
        return graph.findVertex(attr);
    }

    private boolean findAlternatingPath(Frame2 vertex, boolean nextshouldbe) {
        System.out.println("vertex = " + vertex);
        System.out.println("nextshouldbe = " + nextshouldbe);
        System.out.println("isUnsaturated(vertex) = " + isUnsaturated(vertex));
        System.out.println("!isSource(vertex) = " + (!isSource2(vertex)));
        // A vertex already labelled lies on the path being built, so going back to it is refused;
        // this keeps the search from cycling.
        if (vertex.getUserAttribute("path") != null) {
            return false;
        }
        // A free vertex outside the source side ends the path, and it is taken off the sinks list
        // so no later path can end there.
        if (isUnsaturated(vertex) && !isSource2(vertex)) {
            removeSink(vertex);
            return true;
        }
        stack.push(vertex);
        // false means follow an unmatched edge, true a matched one; each recursive call passes the
        // opposite value, so the path alternates, starting with an unmatched edge.
        boolean flipboth = nextshouldbe;
        while (!stack.isEmpty()) {
            Frame2 sourceVertex = stack.pop2();
            for (Iterator iter = graph.edgesOf(sourceVertex).iterator(); iter
                    .hasNext();) {
                Edge edge = (Edge) iter.next();
                System.out.println("edge = " + edge);
                String attribute = edge.getAttribute("matching");
                System.out.println("attribute = " + attribute);
                if ((flipboth && attribute.equals("yes"))
                        || (!flipboth && attribute.equals("no"))) {
                    // The label is set before recursing so the recursion sees this vertex as on
                    // the path; it is cleared again if that branch fails.
                    sourceVertex.setUserAttribute("path", edge.otherVertex(
                            sourceVertex).getLabel());
                    if (findAlternatingPath(edge.otherVertex(sourceVertex),
                            !nextshouldbe)) {
                        return true;
                    }
                    sourceVertex.setUserAttribute("path", null);
                }
            }
        }
        return false;
    }

    private void greedyMatch() {
        for (Iterator iter = graph.edges().iterator(); iter.hasNext();) {
            Edge edge = (Edge) iter.next();
            flashEdge(edge, Color.red, 10L);
            Frame2 start = edge.getStart();
            Frame2 end = edge.getEnd();
            // Matches an edge only when both endpoints are free, leaving no edge with two free
            // endpoints after the pass.
            if (isUnsaturated(start) && isUnsaturated(end)) {
                matchEdge(edge);
                start();
            }
        }
    }

    private void matchEdge(Edge edge) {
        edge.setAttribute("matching", "yes");
        edge.setColor(Color.black);
        edge.setLineSize(2);
        edge.getStart().setUserAttribute("saturated", "yes");
        edge.getEnd().setUserAttribute("saturated", "yes");
    }

    /**
     * Saturation is left as it is: each inner vertex of an augmenting path keeps a matched edge on
     * its other side.
     */
    private void unmatchEdge(Edge edge) {
        edge.setAttribute("matching", "no");
        edge.setColor(Color.black);
        edge.setLineSize(1);
    }

    public void reset() {
        super.reset();
        stack.clear();
        colorizeGraph(graph);
    }

    private boolean isUnsaturated(Frame2 vertex) {
        return vertex.getUserAttribute("saturated").equals("no");
    }

}
