package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.FileOps;
import app.ui.UndoManager2;

import java.io.File;

/**
 * Loads a construction file chosen in a file dialog, after asking to save the current one.
 */
public class Load extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean full) {
        File f = FileOps.showOpenDialog(".cdy");
        // The dialog comes first, so cancelling it asks nothing. A zero answer to the save
        // question stops the load.
        if (f != null && FileOps.askSaveBeforeClose("load", dispatcher, null) != 0)
            UndoManager2.load(f);
    }
}
