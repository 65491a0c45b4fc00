/*
 * Action that, on the event thread, asks the undo manager to close the window containing the given
 * canvas; the flag is ignored.
 */
package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.SwingUtil;

public class CloseWindow extends app.ui.Plugin {
    public void perform(final Canvas canvas, boolean all) {

        SwingUtil.runOnEventThread(new Runnable() {
            public void run() {
                app.ui.UndoManager2.getInstance().close(app.ui.SwingUtil.windowOf(canvas));
            }
        });
        
    }

    public CloseWindow() {
    }
}
