/*
 * Callback that receives a name together with its Label.
 */
package app.ui;

public interface NamedValueListener {
    void onNamedValue(String name, Label label);
}
