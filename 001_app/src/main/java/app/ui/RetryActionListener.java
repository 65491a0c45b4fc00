/*
 * On an action event, sets the handler's target value to 100 and then applies it, so apply sees
 * 100.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RetryActionListener implements ActionListener {
    private final RetryHandler handler;

    public RetryActionListener(RetryHandler a) {
        this.handler = a;
    }

    public void actionPerformed(ActionEvent e) {
        RetryHandler.getTarget(handler).setValue(100);
        RetryHandler.getTarget(handler).apply();
    }
}
