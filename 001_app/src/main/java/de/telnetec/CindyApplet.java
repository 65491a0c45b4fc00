package de.telnetec;

import app.ui.FileOps;
import app.ui.MainView;
import app.ui.PanelInitializer;
import app.ui.SwingUtil;
import de.telnetec.ports.CustomControl;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ModeControl;

import java.applet.Applet;
import java.net.URL;

/**
 * The program as an applet. It opens the window of a document, loads into it the file that the
 * parameter "file" names (relative to the document base), and fills the applet with a panel:
 * the modes that the parameter "modes" lists (ModeControl), or without it the document's own
 * tools (CustomControl).
 */
public class CindyApplet extends Applet {
    /** the applet's document */
    public Dispatcher cindy;

    public void init() {
        try {
            // Opens a separate document window; the applet's panel comes in addition to it.
            MainView view = Cindy.start();
            cindy = view.getDispatcher();
            // The context is set before loading, so the document has it from the start.
            cindy.appletContext = getAppletContext();
            String file = getParameter("file");
            // Without "file" the document stays empty; the load's result is not checked here.
            if (file != null)
                FileOps.loadDocument(cindy, new URL(getDocumentBase(), file));
            // Only whether "modes" is given decides the panel here.
            PanelInitializer panel = getParameter("modes") != null ? (PanelInitializer) new ModeControl() : new CustomControl();
            panel.init(this, cindy, this);
        } catch (Exception e) {
            // Any exception ends init here; cindy stays null if start itself failed.
            showError("The applet could not start.", e);
        }
    }

    /**
     * Shows the message and the exception, if any, in place of the applet's content.
     */
    public void showError(String msg, Exception e) {
        // The error is shown on the event thread.
        SwingUtil.runOnEventThread(new CindyApplet$7(this, msg, e));
    }
}
