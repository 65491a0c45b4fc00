/*
 * Shared filter that accepts an element only when the base filter does and the element is also
 * visible.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class SelectableFilter extends BaseFilter {

  public static Filter INSTANCE=new SelectableFilter();
  
  /**
   * Return an instance of this filter
   */
  public static Filter getInstance() {
    return INSTANCE;
  }

  public boolean accepts(PGElement e) {
    return super.accepts(e) && e.isVisible();
  }
  
}
