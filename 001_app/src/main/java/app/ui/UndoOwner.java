package app.ui;

/**
 * The part of an undo step that re-validates and repaints after the state has been restored;
 * perform reports whether the step could run.
 */
public interface UndoOwner {

    /**
     * Runs after the restore; false reports that the step could not run.
     */
    boolean perform();
}
