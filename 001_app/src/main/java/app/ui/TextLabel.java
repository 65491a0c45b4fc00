package app.ui;

/**
 * A one-line text label.
 */
public class TextLabel extends StyledLabel {
    /**
     * The text is passed unchanged to StyledLabel; nothing else is set up here.
     */
    public TextLabel(String text) {
        super(text);
    }
}
