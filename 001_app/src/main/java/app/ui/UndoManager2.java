package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

/**
 * The application: its document windows, the list of recent files and the record of captured
 * events. The start class makes the one instance.
 */
public class UndoManager2 {

    /**
     * The last instance constructed; getInstance returns null before the first.
     */
    private static UndoManager2 instance;

    public static RecentFileList recentFiles = RecentFiles.files;

    /** events recorded while capturing is on */
    public static Vector records = new Vector();

    private Vector views = new Vector();

    private MainView mainView;

    private Vector listeners = new Vector();

    public UndoManager2() {
        // A second instance replaces the first as the one getInstance returns.
        instance = this;
        // a switch of the language relabels the menus
        Messages.addListener(new LocaleObserver() {
            public void setLocale(java.util.Locale locale) {
                // The menus are rebuilt on the event thread, whatever thread announces the locale.
                SwingUtil.runOnEventThread(new Runnable() {
                    public void run() {
                        rebuildMenu();
                    }
                });
            }
        });
    }

    public static UndoManager2 getInstance() {
        return instance;
    }

    /**
     * Opens a window for the document and makes it the main view.
     */
    public MainView open(Dispatcher dispatcher) {
        MainView view = new MainView(this, dispatcher);
        views.addElement(view);
        // The view is added to views before the listeners hear of it.
        setMainView(view);
        return view;
    }

    /**
     * Makes the view the main one, as when its window becomes active.
     */
    void setMainView(MainView view) {
        mainView = view;
        // Every listener is told, even when the view was already the main one.
        for (int i = 0; i < listeners.size(); i++)
            ((ChangeListener2) listeners.elementAt(i)).changed(new ChangeEvent2(view.getCanvas()));
    }

    /**
     * A new listener is told of the main view at once.
     */
    public void addListener(ChangeListener2 listener) {
        listeners.addElement(listener);
        // No call while there is no main view yet.
        if (mainView != null)
            listener.changed(new ChangeEvent2(mainView.getCanvas()));
    }

    public MainView getMainView() {
        return mainView;
    }

    public static Frame getMainFrame() {
        return ImageCache.getFrame();
    }

    /**
     * Loads the file into the document of the main view.
     */
    public static void load(File file) {
        // Needs an instance with a main view, so call it only after open.
        Dispatcher dispatcher = instance.mainView.getDispatcher();
        // Only the result 1 counts as loaded; any other leaves the recent files and menus as they
        // were.
        if (FileOps.loadDocument(dispatcher, file) == 1) {
            recentFiles.addFile(file);
            // The menus are rebuilt last, so that they show the updated list.
            recentFiles.loadAll();
            instance.rebuildMenu();
        }
    }

    public void refresh(Dispatcher dispatcher) {
        dispatcher.window.update();
    }

    /**
     * Builds the toolbars of all windows anew, after their tools were edited.
     */
    public void rebuildToolbars() {
        for (int i = 0; i < views.size(); i++)
            ((MainView) views.elementAt(i)).rebuildToolbar();
        PortWindow.rebuildToolbars();
    }

    public void rebuildMenu() {
        for (int i = 0; i < views.size(); i++)
            ((MainView) views.elementAt(i)).rebuildMenu();
    }

    /**
     * Closes the window after asking to save its document; closing the last one quits.
     */
    public void close(Window window) {
        for (int i = 0; i < views.size(); i++) {
            MainView view = (MainView) views.elementAt(i);
            if (view.getWindow() == window) {
                // 0 means the user cancelled: the window stays open and the document is kept.
                if (FileOps.askSaveBeforeClose("close", view.getDispatcher(), null) == 0)
                    return;
                views.removeElement(view);
                window.dispose();
                // The program ends here when the last document window closes.
                if (views.isEmpty())
                    System.exit(0);
                // The most recently opened remaining view becomes the main one.
                setMainView((MainView) views.lastElement());
                return;
            }
        }
        // A window that belongs to no view is disposed without asking.
        window.dispose();
    }

    /**
     * Ends the program once every document is saved or given up.
     */
    public void quit() {
        for (int i = 0; i < views.size(); i++) {
            MainView view = (MainView) views.elementAt(i);
            // A cancel at any document stops the quit; documents asked before it stay as the
            // answers left them.
            if (FileOps.askSaveBeforeClose("quit", view.getDispatcher(), null) == 0)
                return;
        }
        System.exit(0);
    }

    /**
     * Closes the pending changes of the main document into one undo step.
     */
    public void record() {
        mainView.getDispatcher().undoManager.addAction(null);
    }

    public static void record(ElementCommand event) {
        // Outside capturing the event is dropped.
        if (ElementCommand.isCapturing())
            records.addElement(event);
    }

    public static void add(ElementCommand event) {
        // The same as record.
        record(event);
    }
}
