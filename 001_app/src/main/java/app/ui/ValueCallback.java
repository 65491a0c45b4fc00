/*
 * Receives a value source, a boolean flag and an object.
 */
package app.ui;

public interface ValueCallback {

  public void onResult(ValueSource result, boolean isPrivate, Object id);
}
