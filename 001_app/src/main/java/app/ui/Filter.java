/*
 * Accepts every element and expression; INSTANCE is a shared, reassignable default.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class Filter {
  
  public static Filter INSTANCE = new Filter();
  
  public boolean accepts(PGElement element) {
    return true;
  }
  
  public boolean accepts(Expression expression) {
    return true;
  }
}
