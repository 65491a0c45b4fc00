package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.ElementInspector;

/**
 * Edit menu: shows the inspector of the selected elements.
 */
public class OpenInspector extends app.ui.Plugin {

    public void perform(Canvas canvas, boolean all) {
        // The inspector comes from the document's dispatcher; the canvas is not used.
        ElementInspector.getInstance(dispatcher).show();
    }
}
