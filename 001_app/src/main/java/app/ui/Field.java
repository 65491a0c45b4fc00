/*
 * Declares a button for form panels: an action listener and command, enabling, tooltip text and a
 * readable label.
 */
package app.ui;

import java.awt.event.ActionListener;

/**
 * A button.
 */
public interface Field extends FormComponent {
    void addActionListener(ActionListener l);

    void setActionCommand(String command);

    void setEnabled(boolean enabled);

    void setToolTipText(String text);

    String getLabel();
}
