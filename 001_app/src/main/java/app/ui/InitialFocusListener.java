package app.ui;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives the keyboard focus to one widget of a dialog when the dialog opens.
 */
public class InitialFocusListener extends WindowAdapter {

    private final boolean everyTime;

    /**
     * Must be null or a Component, because it is cast on activation.
     */
    private final Object component;

    private boolean done;

    /**
     * @param everyTime focus the widget on every activation, not only the first
     * @param component the widget; null leaves the focus where the window puts it
     */
    public InitialFocusListener(boolean everyTime, Object component) {
        this.everyTime = everyTime;
        this.component = component;
    }

    public static InitialFocusListener createDefault() {
        // With no widget, focus is left where the window puts it.
        return new InitialFocusListener(false, null);
    }

    public void windowActivated(WindowEvent e) {
        if (component != null && (everyTime || !done)) {
            ((Component) component).requestFocus();
            // After the first focus, later activations leave the focus alone unless everyTime is
            // set.
            done = true;
        }
    }
}
