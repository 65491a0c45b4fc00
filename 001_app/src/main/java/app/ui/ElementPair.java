/*
 * Ordered pair of two elements over ElementRelation's left and right. Equality needs both
 * positions to match in order, so (a, b) differs from (b, a). toString joins the names with an
 * arrow.
 */
package app.ui;

import de.telnetec.api.CindyObject;

public class ElementPair extends ElementRelation {
    public ElementPair(Frame2 e1, Frame2 e2, CindyObject holder) {
        super(e1, e2, holder);
    }

    public Frame2 getFirst() {
        return left();
    }

    public Frame2 getSecond() {
        return right();
    }

    public boolean equals(Object p) {
        if (p instanceof ElementPair) {
            ElementPair pair2 = (ElementPair) p;
            return getFirst().equals(pair2.getFirst()) &&
                    getSecond().equals(pair2.getSecond());
        }
        return false;
    }

    public String toString() {
        return getFirst().getName() + " -> " + getSecond().getName();
    }

}
