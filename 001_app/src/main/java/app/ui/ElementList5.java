/*
 * Keeps a singly linked list of PoolableShape nodes threaded through each node's child field, with
 * head and tail pointers so appending and removing the front take constant time. Append rejects a
 * node whose child link is already set. clear unlinks and resets each node, while paint and the
 * iterator walk from head to tail.
 */
package app.ui;

import java.awt.Graphics2D;
import java.util.Iterator;

public class ElementList5 {
    public PoolableShape head;
    public PoolableShape tail;

    public boolean isEmpty() {
        return head == null;
    }

    /**
     * Callers must check isEmpty first, because head is dereferenced without a null test.
     */
    public PoolableShape removeFirst() {
        PoolableShape pe = head;
        head = head.child;
        // Clearing the link lets the node pass the child check in append if it is reused.
        pe.child = null;
        // Removing the last node also clears tail, so the next append starts a fresh list.
        if (head == null)
            tail = null;
        return pe;
    }

    public void clear() {
        while (head != null)
            removeFirst().reset();
    }

    public void addAll(ElementList5 list) {
        PoolableShape pe = list.head;

        while (pe != null) {
            // Appends what pe.next() returns rather than pe itself, while the walk over the source
            // list still follows its child links.
            append(pe.next());
            pe = pe.child;
        }
    }

    public void append(PoolableShape pe) {
        if (pe.child != null)
            throw new RuntimeException("internal list adding problem");

        if (tail == null) {
            tail = pe;
            tail.child = null;
            head = pe;
        } else {
            tail.child = pe;
            tail = pe;
            tail.child = null;
        }
    }

    public void paint(Renderer painter, Graphics2D g) {
        PoolableShape pe = head;
        while (pe != null) {
            pe.draw(g, painter);
            pe = pe.child;
        }
    }

    /**
     * Walks the live links with no copy. Calling next after hasNext is false dereferences null,
     * and remove is not supported.
     */
    public Iterator iterator() {
        return new Iterator() {
            public PoolableShape current = head;

            public boolean hasNext() {
                return current != null;
            }

            public Object next() {
                PoolableShape n = current;
                current = current.child;
                return n;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
