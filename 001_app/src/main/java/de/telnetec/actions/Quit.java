/*
 * Action that asks the undo manager to quit, on the event thread; the canvas and the flag are
 * ignored.
 */
package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.SwingUtil;

public class Quit extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean full) {
        SwingUtil.runOnEventThread(new Runnable() {
            public void run() {
                    app.ui.UndoManager2.getInstance().quit();
             
            }
        });
    }
}
