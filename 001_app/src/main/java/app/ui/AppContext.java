package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * The document and view a menu bar is built for.
 */
public interface AppContext {
    /**
     * The document whose commands the menu bar acts on.
     */
    Dispatcher getDispatcher();

    Canvas getCanvas();
}
