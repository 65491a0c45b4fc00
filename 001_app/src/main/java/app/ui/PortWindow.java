package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
        port.setup(dispatcher.theme, dispatcher.dragState, dispatcher.construction.model,
                dispatcher.shapeBuilder);
        port.setDispatcher(dispatcher);
        port.addInputListener(dispatcher);
        for (int i = 0; i < dispatcher.construction.elements.size(); i++) {
            PGElement e = (PGElement) dispatcher.construction.elements.elementAt(i);
            port.addElement(e);
            port.addPortButton(e, dispatcher);
        }
        dispatcher.portList.addPort(port);

        frame = new ToolFrame(port.buildTitle(dispatcher.construction.currentName));
        port.setWindowContainer(frame);
        Toolbar toolbar = new Toolbar(port.getViewName(), new Plugin[0]);
        port.setupToolbar(toolbar, new Plugin[0], dispatcher);
        frame.addView("toolbar", toolbar);
        frame.addView("port", port);
        frame.setMenuBar(MenuFactory.createMenuBar(port, this));
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                frame.dispose();
            }

            public void windowClosed(WindowEvent e) {
                dispatcher.portList.removePort(port);
            }
        });
    }

    /**
     * Opens the window of the view beside the document's window.
     */
    public static PortWindow open(Dispatcher dispatcher, Canvas port) {
        PortWindow w = new PortWindow(dispatcher, port);
        w.frame.pack();
        Frame main = UndoManager2.getMainFrame();
        if (main != null)
            w.frame.setLocation(main.getX() + main.getWidth() + 8 * dispatcher.portList.getCount(),
                    main.getY() + 24 * (dispatcher.portList.getCount() - 2));
        w.frame.setVisible(true);
        dispatcher.update();
        return w;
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
