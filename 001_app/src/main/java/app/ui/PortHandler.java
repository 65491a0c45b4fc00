/*
 * The constructor passes the key captureClose and 3 to CaptureControl. A click does not change the
 * ports on the event thread: it posts a task to the job queue that removes each listener
 * CaptureLoader reports from the port list and then refreshes all ports.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The capture replay's Close button: takes the replay's buttons off the ports.
 */
public class PortHandler extends CaptureControl {
    private final PortList ports;

    public PortHandler(PortList ports) {
        super("captureClose", 3);
        this.ports = ports;
    }

    protected ActionListener createAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // on the job queue, which draws the ports
                Dispatcher.jobQueue.enqueue(new Task() {
                    public void run() {
                        // Each listener is cast to Overlay, so every one CaptureLoader returns
                        // must be an Overlay.
                        PortListener[] controls = CaptureLoader.getListeners();
                        for (int i = 0; i < controls.length; i++)
                            ports.removeListener((Overlay) controls[i]);
                        ports.refreshAll();
                    }

                    // A new task is made for each click, so release has nothing to give back.
                    public void release() {
                    }
                });
            }
        };
    }
}
