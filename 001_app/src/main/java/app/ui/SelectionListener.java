/*
 * Listener contract for selection changes, each call carrying the affected points, lines and faces
 * as three separate collections.
 */
package app.ui;

import java.util.Collection;
import java.util.EventListener;

/** A listener for selections. */
public interface SelectionListener extends EventListener {
  void selectionAdded(Collection points, Collection lines, Collection faces);

  void selectionRemoved(Collection points, Collection lines, Collection faces);
}
