package de.telnetec.actions;

import app.ui.Canvas;

public class Delete extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean all) {
        // Clears only the pending elements, not the whole construction.
        construction.clearPending();
    }
}
