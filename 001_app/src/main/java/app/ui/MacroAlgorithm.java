/*
 * Algorithm that also holds editable text, a formatter context and an integer value.
 */
package app.ui;

public interface MacroAlgorithm extends Algorithm {
    public void setContext(Formatter context);

    public String getText();

    public void setText(String text);

    public void setValue(int value);
}
