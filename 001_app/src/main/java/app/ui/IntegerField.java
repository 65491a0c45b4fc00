/*
 * One-line text field: get or set text, select it, move the caret, take focus and register action
 * and key listeners.
 */
package app.ui;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * A one-line text field.
 */
public interface IntegerField extends Displayable, TextInput {
    String getText();

    void setText(String text);

    void selectAll();

    void requestFocus();

    int getCaretPosition();

    void setCaretPosition(int position);

    void addActionListener(ActionListener l);

    void addKeyListener(KeyListener l);
}
