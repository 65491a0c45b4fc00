/*
 * Dispatch handler that, when applied, sets the window title to the canvas's title built from the
 * current construction name of the given dispatcher.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class UndoManager2$3 implements DispatchHandler {
    private final IconWindow window;
    private final Canvas canvas;
    private final UndoManager2 manager;

    public UndoManager2$3(UndoManager2 manager, IconWindow window, Canvas canvas) {
        this.manager = manager;
        this.window = window;
        this.canvas = canvas;
    }

    public void apply(Dispatcher dispatcher) {
        this.window.setTitle(this.canvas.buildTitle(dispatcher.construction.currentName));
    }
}
