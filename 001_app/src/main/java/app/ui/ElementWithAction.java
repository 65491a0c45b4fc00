/*
 * A MultiElementView with no behavior of its own; the constructor only forwards its arguments.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class ElementWithAction extends MultiElementView {
  public ElementWithAction(PGElement element, Canvas canvas) {
    super(element, canvas);
  }
}
