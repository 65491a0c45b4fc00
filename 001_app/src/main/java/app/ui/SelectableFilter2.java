/*
 * Accepts only PointValue elements that have no owner or whose owner is not a ParamElement.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class SelectableFilter2 extends Filter {
  @Override
  public boolean accepts(final PGElement pgElement) {
    return pgElement instanceof PointValue
        && (pgElement.getOwner() == null || !(pgElement
            .getOwner() instanceof ParamElement));
  }
}
