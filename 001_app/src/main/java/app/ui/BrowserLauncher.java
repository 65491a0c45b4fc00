package app.ui;

import de.telnetec.ports.Dispatcher;

import java.net.URL;

/**
 * A class to abstract the common code of going to an URL or Showing
 * a document.
 */
public class BrowserLauncher
{
    private static final CindyLogger log = CindyLogger.forKey(
        "de.telnetec.controls.BrowserControl"
    );

    /**
     * Tell the webbrowser to go to <code>url</code>. If the dispatcher has
     * no applet context, launch a web browser directly.
     */
    public static void openUrl(String url, Dispatcher disp)
    {
        url = withScheme(url);

        // Any failure is logged and shown as a dialog, never rethrown. This includes a malformed
        // URL from new URL and a null disp.
        try {
            log.info(url);
            if (disp.appletContext != null) {
                URL u = new URL(url);
                disp.appletContext.showDocument(u);
            } else {
                BrowserFallback.open(url);
            }
        } catch (Exception e) {
            log.warn("trouble launching browser", e);
            Dialogs.showMessage(
                Strings.lookup("NoBrowserTitle"),
                Strings.lookup("NoBrowserMsg"),
                true, null, 0
            );
        }
    }

    /**
     * Tell the web browser to show the given URL in a certain frame/window.
     */
    public static void openUrlInFrame(String url, String target, Dispatcher disp) {
        url = withScheme(url);

        try {
            log.info(url);
            if (disp.appletContext != null) {
                URL u = new URL(url);
                disp.appletContext.showDocument(u, target);
            } else {
                // The fallback opens the URL without using target.
                BrowserFallback.open(url);
            }
        } catch (Exception e) {
            log.warn("trouble launching browser", e);
            Dialogs.showMessage(
                Strings.lookup("NoBrowserTitle"),
                Strings.lookup("NoBrowserMsg"),
                true, null, 0
            );
        }
    }

    /**
     * Any "//" anywhere counts as having a scheme, so "host/a//b" is returned unchanged.
     */
    private static String withScheme(String url) {
        if (url.indexOf("//") == -1) {
            return "http://" + url;
        } else {
            return url;
        }
    }
}
