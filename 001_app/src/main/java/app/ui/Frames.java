package app.ui;

import java.awt.Frame;

/**
 * The main frame, as the file dialogs find it.
 */
public class Frames {
    public static Frame getMainFrame() {
        // The frame is asked from UndoManager2 on each call.
        return UndoManager2.getMainFrame();
    }
}
