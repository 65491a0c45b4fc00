/*
 * Element listener that can also report a text label.
 */
package app.ui;

public interface Labeled
    extends ElementListener2
{

    public abstract String getLabel();
}
