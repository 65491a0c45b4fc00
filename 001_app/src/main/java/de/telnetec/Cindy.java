package de.telnetec;

import app.ui.ComponentFactory;
import app.ui.ComponentFactory2;
import app.ui.ImageCache;
import app.ui.LicenseManager;
import app.ui.MainView;
import app.ui.Settings;
import app.ui.SocketCommandThread;
import app.ui.SwingUtil;
import app.ui.UndoManager2;
import de.telnetec.ports.Dispatcher;

import java.awt.Frame;
import java.io.File;

/**
 * The application's start: opens the window of a new document and loads the files named as
 * arguments into it.
 */
public class Cindy {

    public static void main(String[] args) {
        // start must run first: load needs the instance and its main view.
        start();
        // All files go into the one document of the main view, in argument order.
        for (int i = 0; i < args.length; i++)
            UndoManager2.load(new File(args[i]));
    }

    /**
     * Loads the preferences, installs the widget toolkit, checks the licence and shows the
     * window of a new document; connects it to the remote control if a preference names one.
     */
    public static MainView start() {
        // setting the main thread loads the default profile
        Settings.mainThread = Thread.currentThread();
        // The factory is set before any window is made.
        ComponentFactory2.setFactory(new ComponentFactory());
        // A failed licence check puts the program in restricted mode.
        Settings.restricted = !LicenseManager.checkLicense();
        // The instance must exist before open is called on it below.
        final UndoManager2 app = new UndoManager2();
        final Dispatcher dispatcher = new Dispatcher();
        // The document starts in the Move mode.
        dispatcher.toolHolder.setValue(dispatcher.modeFactory.getMode("modes.Move()", null));
        // A one-element array lets the runnable hand the view back to this thread.
        final MainView[] view = new MainView[1];
        // Blocks until the window is shown, so view[0] is set when it is returned.
        SwingUtil.runAndWait(new Runnable() {
            public void run() {
                view[0] = app.open(dispatcher);
                Frame frame = (Frame) view[0].getWindow();
                // The frame is registered before it is shown, so getMainFrame returns it from then
                // on.
                ImageCache.setFrame(frame);
                frame.pack();
                frame.setVisible(true);
            }
        });
        // The remote control is connected only once the window is up.
        SocketCommandThread.open(dispatcher);
        return view[0];
    }
}
