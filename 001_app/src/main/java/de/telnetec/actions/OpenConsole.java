package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.Messages;
import app.ui.SwingUtil;
import app.ui.UndoManager2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Windows menu: opens the document's script console in a window of its own; closing the window
 * hides it.
 */
public class OpenConsole extends app.ui.Plugin {

    /**
     * Made once and then reused. Closing only hides it, so the console keeps its text.
     */
    private Frame frame;

    /**
     * The console shown in the window: the document's script console, which holds what the
     * scripts wrote since the document started.
     */
    public Component createConsole() {
        // The same component is returned every time. An AWT component has one parent, so adding it
        // elsewhere takes it out of this window.
        return dispatcher.console;
    }

    public void perform(Canvas canvas, boolean all) {
        SwingUtil.runOnEventThread(new Runnable() {
            public void run() {
                // Built on first call only; later calls show the same window.
                if (frame == null) {
                    frame = new Frame(Messages.getNameText(getKey()));
                    frame.add(createConsole(), BorderLayout.CENTER);
                    frame.pack();
                    frame.setLocationRelativeTo(UndoManager2.getMainFrame());
                    frame.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            frame.setVisible(false);
                        }
                    });
                }
                frame.setVisible(true);
                // toFront raises a window that is already visible but covered.
                frame.toFront();
            }
        });
    }
}
