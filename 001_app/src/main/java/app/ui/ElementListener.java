package app.ui;

import java.util.EventListener;

/**
 * The interface for a listener interested in geometry element events.
 */
public interface ElementListener extends EventListener {
    /**
     * Called once for each element event delivered.
     */
    public void onEvent(ExerciseEvent ev);
}
