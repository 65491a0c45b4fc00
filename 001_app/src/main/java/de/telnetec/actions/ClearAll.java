/*
 * Action that clears the plugin's dispatcher, ignoring the canvas and the flag.
 */
package de.telnetec.actions;

import app.ui.Canvas;

public class ClearAll extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean all) {
        dispatcher.clear();
    }

    public ClearAll() {
    }
}
