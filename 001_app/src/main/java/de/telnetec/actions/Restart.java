/*
 * Action that calls recalculatePending on the construction; the canvas and the flag are ignored.
 */
package de.telnetec.actions;

import app.ui.Canvas;

public class Restart extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean full) {
        construction.recalculatePending();
    }
}
