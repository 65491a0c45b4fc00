package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides a window when the user closes it.
 */
public class WindowCloser extends WindowAdapter {

    public static WindowCloser create() {
        return new WindowCloser();
    }

    public void windowClosing(WindowEvent e) {
        // The window is only hidden, not disposed, so it can be shown again.
        e.getWindow().setVisible(false);
    }
}
