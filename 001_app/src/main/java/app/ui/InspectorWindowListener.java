package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides the inspector when the user closes its window.
 */
public class InspectorWindowListener extends WindowAdapter {
    private final InspectorBase inspector;

    public InspectorWindowListener(InspectorBase inspector) {
        this.inspector = inspector;
    }

    public void windowClosing(WindowEvent e) {
        // Closing only hides the inspector, so it can be shown again.
        inspector.hide();
    }
}
