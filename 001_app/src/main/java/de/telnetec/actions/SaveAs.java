package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.FileOps;

/**
 * Saves the construction into a file chosen in a file dialog.
 */
public class SaveAs extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean full) {
        // false asks for a file even when one is known.
        FileOps.saveDocument(dispatcher, false);
    }
}
