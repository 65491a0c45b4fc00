package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.FileOps;

/**
 * Saves the construction into its file, or into one chosen in a file dialog when it has none yet.
 */
public class Save extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean full) {
        // true reuses the construction's own file when it has one.
        FileOps.saveDocument(dispatcher, true);
    }
}
