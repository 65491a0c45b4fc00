package app.ui;

import java.awt.EventQueue;

/**
 * Runs work later on the event thread.
 */
public class Tasks {
    public static void invokeLater(Runnable runnable) {
        // Returns at once; the runnable runs later, on the AWT event dispatch thread.
        EventQueue.invokeLater(runnable);
    }
}
