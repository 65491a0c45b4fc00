package app.ui;

import de.telnetec.geometry.PGElement;

public class WrappedElement extends DockableElement {

  public WrappedElement(Canvas canvas, PGElement element) {
    super(element, canvas);
    // The element must be a NamedDockableElement, or this cast throws.
    wrapped = ((NamedDockableElement) element).properties;
  }

  @Override
  public boolean isWrapped() {
    return true;
  }

  @Override
  public void refreshContent() {
    super.refreshContent();
    // Read again after super so wrapped follows the element's current properties.
    wrapped = ((NamedDockableElement) element).properties;
  }

  @Override
  public int getKind() {
    return 0;
  }
}
