package app.ui;

import java.awt.Frame;

/**
 * The main frame, as the toolbars find it for their popup menus.
 */
public class MainFrame {
    /**
     * The frame is kept by UndoManager2; this class holds no state.
     */
    public static Frame getInstance() {
        return UndoManager2.getMainFrame();
    }
}
