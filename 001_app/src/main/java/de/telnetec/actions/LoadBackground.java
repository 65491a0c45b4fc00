package de.telnetec.actions;

import app.ui.Canvas;

/**
 * The menu entry that asks for the view's background image (app.ui.LoadBackgroundAction, whose
 * logger key names this class).
 */
public class LoadBackground extends app.ui.LoadBackgroundAction {
    /** Asks for the image, then draws the document anew with it. */
    public void performAction(Canvas canvas, boolean variant) {
        super.performAction(canvas, variant);
        // The update runs after the image is chosen, so the new background is drawn.
        dispatcher.update();
    }
}
