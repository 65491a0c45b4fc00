/*
 * Single-method interface for objects that can be told to refresh through update().
 */
package app.ui;

public interface Updatable {
    public void update();
}
