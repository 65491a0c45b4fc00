package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Vector;

/**
 * A further view of a document in a window of its own (Windows menu): a ToolFrame holding the
 * view, its mode toolbar and the menu bar, as MainView holds the Euclidean one. Closing the
 * window takes the view out of the document's ports.
 */
public class PortWindow implements AppContext {

    private final Dispatcher dispatcher;
    private final Canvas port;
    private final ToolFrame frame;

    public PortWindow(final Dispatcher dispatcher, final Canvas port) {
        this.dispatcher = dispatcher;
        this.port = port;
        // The view shares the document's theme, drag state, model and shape builder before
        // anything is added to it.
        port.setup(dispatcher.theme, dispatcher.dragState, dispatcher.construction.model,
                dispatcher.shapeBuilder);
        port.setDispatcher(dispatcher);
        port.addInputListener(dispatcher);

        frame = new ToolFrame(port.buildTitle(dispatcher.construction.currentName));
        port.setWindowContainer(frame);
        frame.addView("toolbar", ToolbarBuilder.createToolbar(port.getViewName(), this));
        frame.addView("port", port);
        frame.setMenuBar(MenuFactory.createMenuBar(port, this));
        // laid out first, so that the view has its size when it takes the elements
        frame.pack();
        // The elements already in the document are added one by one. Only afterwards is the view
        // registered in portList, holding them all.
        for (int i = 0; i < dispatcher.construction.elements.size(); i++) {
            PGElement e = (PGElement) dispatcher.construction.elements.elementAt(i);
            port.addElement(e);
            port.addPortButton(e, dispatcher);
        }
        dispatcher.portList.addPort(port);
        // Rebuilds the menu bar on the event thread when the language changes. It is removed when
        // the window closes, so a closed window is not relabelled.
        final LocaleObserver relabel = new LocaleObserver() {
            public void setLocale(Locale locale) {
                SwingUtil.runOnEventThread(new Runnable() {
                    public void run() {
                        frame.setMenuBar(MenuFactory.createMenuBar(port, PortWindow.this));
                    }
                });
            }
        };
        Messages.addListener(relabel);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // dispose leads to windowClosed, where the cleanup happens.
                frame.dispose();
            }

            public void windowClosed(WindowEvent e) {
                // Undoes what the constructor and open registered: the open list, the locale
                // listener and the port.
                open.removeElement(PortWindow.this);
                Messages.removeListener(relabel);
                dispatcher.portList.removePort(port);
            }
        });
    }

    /**
     * Opens the window of the view beside the document's window.
     */
    public static PortWindow open(Dispatcher dispatcher, Canvas port) {
        PortWindow w = new PortWindow(dispatcher, port);
        open.addElement(w);
        Frame main = UndoManager2.getMainFrame();
        if (main != null) {
            // beside the document's window where the screen has room, else cascaded over it
            int n = dispatcher.portList.getCount() - 1;
            int x = main.getX() + main.getWidth() + 8 * (n - 1);
            if (x + w.frame.getWidth() > main.getToolkit().getScreenSize().width)
                x = main.getX() + 30 * n;
            w.frame.setLocation(x, main.getY() + 30 * (n - 1));
        }
        w.frame.setVisible(true);
        dispatcher.update();
        return w;
    }

    /** the view windows open now */
    private static Vector open = new Vector();

    /**
     * Builds the toolbars of the view windows anew, after their tools were edited.
     */
    public static void rebuildToolbars() {
        for (int i = 0; i < open.size(); i++) {
            PortWindow w = (PortWindow) open.elementAt(i);
            // Only windows still open: a closed one leaves the list in windowClosed.
            w.frame.replaceToolbar(ToolbarBuilder.createToolbar(w.port.getViewName(), w));
        }
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public Canvas getCanvas() {
        return port;
    }

    public Frame getFrame() {
        return frame;
    }
}
