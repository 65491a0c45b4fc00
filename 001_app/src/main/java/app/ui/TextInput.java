package app.ui;

/**
 * Text with a caret that the gesture keypad types into.
 */
public interface TextInput {
    String getText();

    void setText(String text);

    /**
     * Caret index within getText(), where the keypad's next input goes.
     */
    int getCaretPosition();

    void setCaretPosition(int position);
}
