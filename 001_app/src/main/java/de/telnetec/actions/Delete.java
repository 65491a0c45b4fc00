package de.telnetec.actions;

import app.ui.Canvas;

public class Delete extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean all) {
        // Removes the selected elements and what depends on them.
        construction.removeSelected();
    }
}
