package app.ui;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.ConsoleHost;
import de.telnetec.ports.ExerciseConsole;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The window of one document: a ToolFrame holding the Euclidean view, its mode toolbar and the
 * menu bar.
 */
public class MainView implements AppContext {

    private final Dispatcher dispatcher;
    private final Canvas port;
    private final ToolFrame frame;
    private final DispatchHandler titleHandler;

    public MainView(final UndoManager2 app, Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // The dispatcher learns its window before the port is created, so anything the port setup
        // calls can already reach it.
        dispatcher.window = this;
        port = new EuclideanPort();
        port.setup(dispatcher.theme, dispatcher.dragState, dispatcher.construction.model,
                dispatcher.shapeBuilder);
        port.setDispatcher(dispatcher);
        port.addInputListener(dispatcher);
        dispatcher.portList.addPort(port);
        dispatcher.canvas = port;
        // The one port serves as the dispatcher's canvas, view, display and document alike.
        dispatcher.view = dispatcher.display = dispatcher.document = port;

        frame = new ToolFrame(port.buildTitle(null));
        port.setWindowContainer(frame);
        // The view's own toolbar is built before "top", so it comes first in toolbarNames and
        // first in the layout.
        rebuildToolbar(port.getViewName());
        rebuildToolbar("top");
        frame.setMenuBar(MenuFactory.createMenuBar(port, this));
        // update() relies on titleHandler to put the document's name into the title.
        titleHandler = new UndoManager2$3(app, frame, port);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                app.close(frame);
            }

            public void windowActivated(WindowEvent e) {
                // Only a change of the main view is passed on, so activating the current window
                // again does nothing.
                if (app.getMainView() != MainView.this)
                    app.setMainView(MainView.this);
            }
        });
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public Canvas getCanvas() {
        return port;
    }

    public Canvas getActiveContext() {
        return port;
    }

    public Window getWindow() {
        return frame;
    }

    public void setDocumentName(String name) {
        frame.setTitle(port.buildTitle(name));
    }

    /**
     * Shows the document's name in the title and redraws the view.
     */
    public void update() {
        titleHandler.apply(dispatcher);
        port.repaint();
    }

    public void setLocation(Point p) {
        frame.setLocation(p);
    }

    /**
     * Builds the toolbar anew, after its tools were edited.
     */
    public void rebuildToolbar() {
        rebuildToolbar(port.getViewName());
    }

    /** the toolbars ToolbarBuilder made for the window, by name, and their order above the port */
    private Hashtable toolbars = new Hashtable();
    private Vector toolbarNames = new Vector();

    /** the exercise's task and messages, below the port while the document has an exercise */
    private ExerciseConsole console;
    /** the applet the console sits in (it opens the pages of its openURL commands) */
    private ConsoleHost consoleHost;

    /**
     * Builds the named toolbar anew from its setting (ToolbarBuilder.createToolbar), in its place
     * above the port.
     */
    public void rebuildToolbar(String name) {
        // A name is added once only, so rebuilding a toolbar keeps its place and replaces just its
        // contents.
        if (!toolbarNames.contains(name)) {
            toolbarNames.addElement(name);
        }
        toolbars.put(name, ToolbarBuilder.createToolbar(name, this));
        layoutWindow();
    }

    /**
     * Shows the exercise's task and messages in a console below the view.
     */
    public void showExercise(InputSection exercise) {
        console = new ExerciseConsole();
        // The console takes the port's width at this moment and a fixed height of 90.
        console.setPreferredSize(new Dimension(port.getWidth(), 90));
        consoleHost = new ConsoleHost(console, getDispatcher());
        exercise.addListener(console);
        layoutWindow();
    }

    private void layoutWindow() {
        // Once the window shows, its components change on the event thread only.
        if (frame.isShowing() && !EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    layoutWindow();
                }
            });
            return;
        }
        Container pane = frame.getContentPane();
        // Everything is removed and added again, so the pane always follows the order of
        // toolbarNames, then the port, then the console.
        pane.removeAll();
        for (int i = 0; i < toolbarNames.size(); i++) {
            frame.addView((String) toolbarNames.elementAt(i), (Toolbar) toolbars.get(toolbarNames.elementAt(i)));
        }
        pane.add("port", port);
        // console is set only by showExercise, so before that the pane holds the toolbars and the
        // port alone.
        if (console != null) {
            pane.add("exercise", consoleHost);
        }
        frame.validate();
        port.redraw();
    }

    public void rebuildMenu() {
        frame.setMenuBar(MenuFactory.createMenuBar(port, this));
    }
}
