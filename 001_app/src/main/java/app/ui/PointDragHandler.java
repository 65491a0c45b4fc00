/*
 * Keeps a dockable element attached to a geometric element through one shared handler: a mouse hit
 * docks it, dragging moves its offset within a length of 30, and execute places it at its target's
 * projected position plus that offset.
 */
package app.ui;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLabel;
import de.telnetec.math.Vec;

/**
 * Strategy that docks a dockable element to a nearby geometric element.
 */
public class PointDragHandler extends Tool2 {

  private static PointDragHandler instance;

  private PointDragHandler() {}

  public static PointDragHandler getInstance() {
    // Created on the first call and shared by every docked element after that.
    if (PointDragHandler.instance == null) {
      PointDragHandler.instance = new PointDragHandler();
    }
    return PointDragHandler.instance;
  }

  /**
   * {@inheritDoc}
   */
  public boolean handleMouse(AbstractDockablePG x,
		  DockableElement a, int x1, int y1, Vec pos,
      Construction c, Canvas ctx) {

    Expression e = ctx.scene
    .findHitElement(x1, y1, x.dockedTo, ctx.showAllOption.value, x);
    PGElement el = null;
    if (e != null) {
      el = e.element;

    }
    if (el != null) {

      // updateMacros runs only when the target changes; docking again to the same element just
      // resets ratio and offset.
      boolean changed = el != x.dockedTo;
      x.setDocking2(1);
      x.dockedTo = el;
      x.dockRatio = 0.5;
      x.dockOffset.assign(el.getScreenPoint(ctx, x1, y1, pos));
      if (changed) {
        c.updateMacros(el);
      }

    }

    // Returns whether a target was found; a miss leaves the docking untouched.
    return el != null;
  }

  /**
   * {@inheritDoc}
   */
  public void onDrag(AbstractDockablePG x,
		  DockableElement a, int x1, int y1, Vec pos,
      Construction construction, Canvas context) {
    //constrain valid positions:
    PointReceiver p = x.dockedTo.getScreenPoint(
        context, x1, y1, pos);
    double l = p.length();
    // Longer offsets are scaled back to length 30: (60, 80) has length 100 and becomes (18, 24).
    if (l > 30) {
      p.scale(30 / l);
    }

    x.dockOffset.assign(p);
  }

  /**
   * {@inheritDoc}
   */
  public void execute(DockableElement a) {
    AbstractDockablePG x = a.getDockable();
    a.canvas.persistence.projectPoint(x.floatPosition, a.position);
    a.position.addInPlace(x.dockOffset);
    // The element shows only while its target is in view and is either locked or shown through the
    // show-all option.
    a.enabled = ((PGElement)x.dockedTo).inView &&
     (((PGElement)x.dockedTo).locked || 
     a.canvas.showAllOption.value);
  }

  /** startDrag under the name DefineMeasure gives it: docks the label beside the point */
  public static void setStyle(AbstractDockablePG x, PointValue point, int offset) {
    startDrag(x, (PointElement) point, offset);
  }

  public static void startDrag(AbstractDockablePG x,
			  PointElement referenceElement, int offset) {
    x.setDocking2(1);
    x.setStrategy(getInstance());
    // An offset of 5 places the element at (5, -5) from the point.
    x.dockOffset.set(offset, -offset);
    x.dockedTo = referenceElement;
    x.dockRatio = 0.5;
  }

  /**
   * Returns true, unless the given DockablePG is a label. Can be
   * overwritten in subclasses.
   */
  public boolean accepts(AbstractDockablePG x) {
    return !((x) instanceof PGLabel);
  }
}
