package app.ui;

import de.telnetec.algorithms.Segment;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;

/**
 * A graph algorithm as the graph tools use it (GraphBuilder), and how they make an edge.
 */
public interface EdgeFactory {
    public abstract void step();

    public abstract void reset();

    public abstract Color getEdgeColor();

    public abstract PGElement addVertex(PGElement vertex);

    public abstract void addEdge(PGElement edge);

    public abstract void addDirectedEdge(PGElement edge);

    public abstract void colorVertex(PGElement vertex);

    public abstract void styleElement(PGElement edge);

    public abstract void styleArc(PGElement edge);

    /**
     * Adds a segment from a to b in the given color, not yet part of a graph.
     */
    public static PGElement create(PGElement a, PGElement b, Color color, Dispatcher d) {
        // a then b become the segment's inputs; the segment is added to the dispatcher at once.
        PGElement edge = (PGElement) d.addAlgorithm(new Segment(), new PGElement[] { a, b }, true);
        edge.style.setFillColor(color);
        return edge;
    }
}
