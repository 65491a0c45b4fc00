package app.ui;

import java.util.Vector;

/**
 * Runs through a copy of a graph's vertices, so the graph may change meanwhile.
 */
public class VertexIterator implements java.util.Iterator {
    private Vector vertices;
    private int next = 0;

    public VertexIterator(Vector vertices) {
        // Because of this copy, vertices added or removed later are not seen by this pass.
        this.vertices = new Vector(vertices);
    }

    public boolean hasNext() {
        return next < vertices.size();
    }

    public Frame2 nextVertex() {
        // Check hasNext first: past the end, elementAt throws.
        return (Frame2) vertices.elementAt(next++);
    }

    public Object next() {
        return nextVertex();
    }
}
