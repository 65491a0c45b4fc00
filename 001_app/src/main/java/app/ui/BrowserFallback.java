package app.ui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Hands an address to the desktop's browser, for a program that runs outside a browser.
 */
public class BrowserFallback {
    /**
     * Throws IOException when the desktop has no browser to hand the address to.
     */
    public static void open(String url) throws Exception {
        // Checked first, so a desktop that cannot browse fails with IOException, not with browse's
        // own exception.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            throw new IOException("no browser to show " + url);
        Desktop.getDesktop().browse(new URI(url));
    }
}
