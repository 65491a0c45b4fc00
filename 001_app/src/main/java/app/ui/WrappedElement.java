/*
 * Dock element that draws the properties object of its NamedDockableElement, taking it again in
 * the constructor and on each refresh. paint projects the docking position into one reused Vec,
 * sets that Vec as the view's anchor, and then renders through that view.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class WrappedElement extends DockableElement {

  public WrappedElement(Canvas canvas, PGElement element) {
    super(element, canvas);
    wrapped = ((NamedDockableElement) element).properties;
  }

  @Override
  public boolean isWrapped() {
    return true;
  }

  @Override
  public void refreshContent() {
    super.refreshContent();
    wrapped = ((NamedDockableElement) element).properties;
  }

  /**
   * The script's shapes are drawn around the element's docking point.
   */
  public void paint(Graphics2D g) {
    canvas.persistence.projectAt(position.getX(), position.getY(), anchor);
    canvas.view.setAnchor(anchor);
    wrapped.render(canvas.view, g);
  }

  private Vec anchor = new Vec();

  @Override
  public int getKind() {
    return 0;
  }
}
