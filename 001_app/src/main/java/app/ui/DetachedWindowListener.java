package app.ui;

/**
 * Hides the inspector when the user closes the window it was moved into (showInWindow).
 */
public class DetachedWindowListener extends InspectorWindowListener {
    /**
     * Adds nothing; behaves as InspectorWindowListener for this inspector.
     */
    public DetachedWindowListener(InspectorBase inspector) {
        super(inspector);
    }
}
