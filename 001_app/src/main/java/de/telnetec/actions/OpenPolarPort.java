package de.telnetec.actions;

import app.ui.Canvas;

/**
 * Windows menu: opens the polar form of a view (de.telnetec.ports.X), in which points are drawn
 * as their polar lines and lines as their poles.
 */
public class OpenPolarPort extends OpenPort {

    public Canvas createPort() throws Exception {
        Canvas port = super.createPort();
        // Polar is set before the window opens, because perform shows the view as made.
        port.setPolar(Boolean.TRUE);
        return port;
    }
}
