package app.ui;

import de.telnetec.api.CindyObject;

/**
 * The name the directed edge (ElementPair) gives Edge; left and right are its ends.
 */
public class ElementRelation extends Edge {
    public ElementRelation(Frame2 start, Frame2 end, CindyObject holder) {
        super(start, end, holder);
    }

    /**
     * left is the start of the edge and right its end.
     */
    public Frame2 left() {
        return getStart();
    }

    public Frame2 right() {
        return getEnd();
    }
}
