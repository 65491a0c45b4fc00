package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.ImageCache;
import app.ui.LicenseManager;

/**
 * Opens the dialog in which a licence is pasted, as the licence's "enter" button does.
 */
public class EnterLicense extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean full) {
        // The dialog's owner is the frame from ImageCache; the canvas is not used.
        LicenseManager.instance.showLicenseDialog(ImageCache.getFrame());
    }
}
