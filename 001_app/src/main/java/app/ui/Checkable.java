package app.ui;

/**
 * Interface for a model to give the active/passive state.
 */
public interface Checkable {
    /**
     * True while the model is in its active state.
     */
    boolean isActive();

}
