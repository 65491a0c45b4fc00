package app.ui;

import java.util.Vector;

/**
 * Told of the elements an undo step removes (Dispatcher.getRecorder).
 */
public interface RemovalRecorder {
    void record(Vector removed);
}
