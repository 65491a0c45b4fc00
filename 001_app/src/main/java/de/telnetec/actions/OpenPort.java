package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.PortWindow;
import app.ui.SwingUtil;

import de.telnetec.ports.Dispatcher;

/**
 * Windows menu: opens a view of the document, the class de.telnetec.ports.X named by the
 * argument, in a window of its own.
 */
public class OpenPort extends app.ui.Plugin {

    /** the view's class name in de.telnetec.ports, such as HyperbolicPort */
    protected String portName;

    public Class getArgumentType() {
        return String.class;
    }

    public void setArgument(Object arg) {
        portName = (String) arg;
    }

    public Object getArgument() {
        return portName;
    }

    /**
     * The texts of each view's entry are kept under the class name and the view's name.
     */
    public String getKey() {
        // The view's name after a dot keeps the texts of each view apart.
        return getName() + "." + portName;
    }

    /**
     * Makes the view; the polar form sets it up before it is shown.
     */
    public Canvas createPort() throws Exception {
        // The name is resolved within de.telnetec.ports, so "HyperbolicPort" names
        // de.telnetec.ports.HyperbolicPort.
        return (Canvas) Dispatcher.createInstance(portName, "de.telnetec.ports.");
    }

    public void perform(Canvas canvas, boolean all) {
        final Canvas port;
        try {
            // The view is made on the calling thread. Any failure becomes an
            // IllegalArgumentException carrying the view's name.
            port = createPort();
        } catch (Exception e) {
            throw new IllegalArgumentException(portName);
        }
        // Only the window is opened on the event thread.
        SwingUtil.runOnEventThread(new Runnable() {
            public void run() {
                PortWindow.open(dispatcher, port);
            }
        });
    }
}
