/*
 * Base for tools that drag out a line element. Press calls the subclass prepare, takes the first
 * dependent of dragAction as the active element, starts the drag and projects its coordinates;
 * each drag event moves it again; release applies the last position, finds the resulting element
 * in the current construction state, adds it with the default style, selects it and records an
 * undo entry. prepare must leave dragAction with at least one dependent that is both a LineElement
 * and a PGFlatElement. elementSelected and elementPicked are empty hooks for subclasses.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

public abstract class DragTool extends Tool {
  public abstract void prepare();

  public SelectionPort dragAction=new SelectionPort();

  private PointReceiver dragState=new PointReceiver();

  public Complex offset=new Complex();

  public LineElement activeElement;

  public Vec pointer=new Vec();

  /**
   * Identity mapping; every point passes through here before reaching dragAction.
   */
  private Vec transform(Vec v) {
    return v;
  }

  public void onMousePressed(final MouseEvent e, Vec at,
    final Canvas view) {
    prepare();

    activeElement=(LineElement) (dragAction.getDependents())[0];

    dragAction.setView(view);
    dragAction.attach(dispatcher);

    dragAction.drag(transform(at));

    dispatcher.startDrag(activeElement);

    dispatcher.refresh();
    // Projects the element's current coordinates into dragState after the refresh, so the
    // projection follows the latest drag.
    view.persistence.project(((PGFlatElement) activeElement).coord, dragState);

    elementSelected(activeElement);
  }

  public void elementSelected(LineElement el) {

  }

  public void onMouseDragged(final MouseEvent e, Vec at,
    final Canvas view) {
    // Drag events before any press are ignored because activeElement is still null.
    if (activeElement != null) {

      dragAction.drag(transform(at));

      dispatcher.refresh();
      view.persistence.project(((PGFlatElement) activeElement).coord, dragState);
    }
  }

  public void onMouseReleased(final MouseEvent e, Vec at,
    final Canvas view) {
    // Applies the release position first so the final element reflects it.
    onMouseDragged(e, at, view);

    dispatcher.refreshView();
    // Replaces the dragged element with the one found in the current construction state.
    activeElement
      =(LineElement)
      dragAction.findElement(dispatcher.construction.getCurrentState());
    activeElement.style=ElementStyle.DEFAULT_STYLE; // default stlye
    // addElement may return null; then nothing is picked or selected, but the undo entry is still
    // added.
    final PGElement finalActive=dispatcher.addElement(activeElement);

    dispatcher.construction.restoreSelection();
    if (finalActive != null) {
      elementPicked(finalActive);
      dispatcher.construction.selectElement(finalActive, true);
    }
    dispatcher.undoManager.addAction((Selection2) null);
  }

  public void elementPicked(PGElement onto) {

  }
}
