/*
 * Keeps Edge objects in a Vector and offers add, indexed get, size, iteration, a bracketed text
 * form and a dispose step that shuffles the stored items.
 */
package app.ui;

import java.util.Iterator;
import java.util.Vector;

public class ElementList4 {

    public ElementList4() {
    }

    private Vector items = new Vector();

    public void add(Edge pe) {
        items.addElement(pe);
    }

    public int size() {
        return items.size();
    }

    public Edge get(int i) {
        // The stored element is cast to Edge; an out-of-range index makes Vector.elementAt throw
        // ArrayIndexOutOfBoundsException.
        return (Edge) items.elementAt(i);
    }

    public Iterator iterator() {
        return items.iterator();
    }

    /** the name AdjacencyMatrix gives iterator */
    public Iterator edgeIterator() {
        return iterator();
    }

    /**
     * Every item is followed by ", ", including the last one, so items a and b give "< a, b,  >"
     * and an empty list gives "<  >".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("< ");
        Iterator it = items.iterator();
        while (it.hasNext()) {
            buf.append(it.next().toString());
            buf.append(", ");
        }
        buf.append(" >");
        return buf.toString();
    }

    /**
     * dispose passes the internal vector itself to Graph.shuffle.
     */
    public void dispose() {
        Graph.shuffle(items);
    }
}
