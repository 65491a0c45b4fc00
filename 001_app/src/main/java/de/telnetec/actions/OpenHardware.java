package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.Messages;
import app.ui.SwingUtil;
import app.ui.ToolFrame;
import app.ui.UndoManager2;

/**
 * Windows menu: opens the document's circuit editor in a window of its own; the editor is made
 * on first use, and closing the window hides it.
 */
public class OpenHardware extends app.ui.Plugin {

    private ToolFrame frame;

    public void perform(Canvas canvas, boolean all) {
        SwingUtil.runOnEventThread(new Runnable() {
            public void run() {
                if (frame == null) {
                    // The editor panel belongs to the document and is made only when it does not
                    // exist yet. The window only holds it.
                    if (dispatcher.drawingPanel == null)
                        dispatcher.createDrawingPanel();
                    frame = new ToolFrame(Messages.getNameText(getKey()));
                    frame.getContentPane().add("port", dispatcher.drawingPanel);
                    frame.setSize(640, 480);
                    // Hiding keeps the frame and the editor for the next open.
                    frame.setDefaultCloseOperation(ToolFrame.HIDE_ON_CLOSE);
                    frame.setLocationRelativeTo(UndoManager2.getMainFrame());
                }
                frame.setVisible(true);
                frame.toFront();
            }
        });
    }
}
