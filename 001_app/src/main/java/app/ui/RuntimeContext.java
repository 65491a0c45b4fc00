/*
 * An ElementGroupSet built with the fixed argument 7.
 */
package app.ui;

public class RuntimeContext extends ElementGroupSet {
  public RuntimeContext() {
    super(7);
  }
}
