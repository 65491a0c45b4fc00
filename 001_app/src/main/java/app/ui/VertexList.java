package app.ui;

import java.util.Vector;

/**
 * The name Graph gives VertexIterator.
 */
public class VertexList extends VertexIterator {
    public VertexList(Vector vertices) {
        // The vertices are copied as in VertexIterator, so later graph changes are not seen.
        super(vertices);
    }
}
