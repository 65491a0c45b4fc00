package app.ui;

/**
 * Told when another view becomes the main view of the application.
 */
public interface ChangeListener2 {
    /**
     * change.getContext() gives the view that has just become the main view.
     */
    void changed(ChangeEvent2 change);
}
