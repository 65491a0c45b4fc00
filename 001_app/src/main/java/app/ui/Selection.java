/*
 * Selection holder that copies its expression and algorithm fields between instances: link copies
 * both from another Selection, and clone, next and push produce or fill such copies. accepts
 * compares only the expression, by reference. Every argument passed in is cast to Selection.
 */
package app.ui;

import java.io.Serializable;

public class Selection implements Node2, ObjectStack, Serializable {
    public Expression value;
    /** The algorithm whose element is selected (cleared when the algorithm goes). */
    public Algorithm algorithm;

    public void link(Node2 v) {
        value = ((Selection) v).value;
        algorithm = ((Selection) v).algorithm;
    }

    public Object clone() {
        Selection h = new Selection();
        h.link(this);
        return h;
    }

    public boolean accepts(Object o) {
        Selection h = (Selection) o;
        return (value == h.value);
    }

    /**
     * push writes this object's fields into the argument, while remove copies the argument's
     * fields into this object.
     */
    public void push(Object o) {
        ((Selection) o).link((Selection) this);
    }

    public void remove(Object o) {
        link((Selection) o);
    }

    /**
     * Returns an empty Selection, unlike clone and next, which copy the fields.
     */
    public ObjectStack copy() {
        return new Selection();
    }

    public Node2 next() {
        Selection h = new Selection();
        h.link(this);
        return h;
    }

    public void unlink() {
    }
}
