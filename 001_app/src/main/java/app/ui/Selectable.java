/*
 * Displayable listener that accepts added string items and reports the selected index.
 */
package app.ui;

public abstract interface Selectable extends Displayable, EventListener2 {
  public void add(String paramString);

  public int getSelectedIndex();
}
