/*
 * Undo step that removes the held elements through the dispatcher from last to first, then clears
 * pending undo state, updates macros and adds the dispatcher to the change log. Its inverse is a
 * DeleteElements built from label and element pairs, and cleanup records an AddElementsEvent for
 * the same elements.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class RemoveElementsAction extends Selection2 {
  private Vector elements;

  private Dispatcher dispatcher;

  public RemoveElementsAction(Dispatcher p, Vector elements) {
    dispatcher=p;
    this.elements=elements;
  }

  /**
   * An empty list returns false and leaves the dispatcher untouched.
   */
  public boolean execute() {
    int n=elements.size();
    if (n == 0) {
      return false;
    }
    for (int i=n - 1; i > -1; i--) {
      PGElement go=(PGElement) elements.elementAt(i);
      dispatcher.removeElement(go);
    }

    dispatcher.undoManager.clearPending();

    dispatcher.construction.updateMacros((PGElement) null);
    Dispatcher.changeLog.add(dispatcher);
    return true;
  }

  /**
   * Pairs each element with its label, in the list's own order.
   */
  public Selection2 createInverse() {
    Vector v=new Vector();
    for (int i=0; i < elements.size(); i++) {
      PGElement element=(PGElement) elements.elementAt(i);
      v.addElement(new StringPGPair(element.label, element));
    }
    return new DeleteElements(dispatcher, v);
  }

  public String toString() {
    return "Added: " + elements;
  }

  public void cleanup() {
    UndoManager2.record(new AddElementsEvent(dispatcher, elements));
  }
}
