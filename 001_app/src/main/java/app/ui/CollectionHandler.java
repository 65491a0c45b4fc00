/*
 * Selection listener whose removal events are forwarded to selectionAdded, which does nothing
 * here.
 */
package app.ui;

import java.util.Collection;

public class CollectionHandler implements SelectionListener {
    public void selectionAdded(Collection arg0, Collection arg1, Collection arg2) {
    }

    public void selectionRemoved(Collection arg0, Collection arg1, Collection arg2) {
        // Forwards to selectionAdded, so a subclass that overrides only selectionAdded reacts to
        // both events.
        selectionAdded(arg0, arg1, arg2);
    }
}
