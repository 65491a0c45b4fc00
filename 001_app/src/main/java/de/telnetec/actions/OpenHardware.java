package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.SwingUtil;

import javax.swing.JFrame;

/**
 * Opens the document's circuit editor in a window of its own.
 */
public class OpenHardware extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean full) {
        SwingUtil.runOnEventThread(new Runnable() {
            public void run() {
                if (dispatcher.circuit == null)
                    dispatcher.createDrawingPanel();
                JFrame frame = new JFrame(app.ui.Messages.getNameText(getKey()));
                frame.getContentPane().add(dispatcher.circuit);
                frame.setSize(600, 400);
                frame.setVisible(true);
                dispatcher.circuit.requestFocus();
            }
        });
    }
}
