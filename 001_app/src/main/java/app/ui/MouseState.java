package app.ui;

/**
 * The state of the mouse in a document: pressed is 1 while a mode drags with it.
 */
public class MouseState {
    /**
     * Any value other than 1 means no mode is dragging.
     */
    public int pressed;
}
