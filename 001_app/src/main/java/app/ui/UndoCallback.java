package app.ui;

/**
 * The name DragTool2 gives UndoOwner.
 */
public interface UndoCallback extends UndoOwner {
}
