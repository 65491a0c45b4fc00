package de.telnetec.ports;

import app.ui.CindyLogger;
import app.ui.Instance;
import app.ui.PanelInitializer;
import app.ui.Preferences;
import app.ui.SwingUtil;
import app.ui.Tool;

import de.telnetec.CindyApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

/**
 * Lays out the components of the current document's instances in a flow and selects the first tool
 * among them.
 */
public class CustomControl extends Container implements PanelInitializer
{

    /**
     * Logger for this control.
     */
    private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.ports.CustomControl");
    public Dispatcher dispatcher;

    public CustomControl()
    {
        // Falls back to black text on gray when no preference is set.
        setForeground(Preferences.getColor("cinderella.controls.foreground",
                                           Color.black));
        setBackground(Preferences.getColor("cinderella.controls.background",
                                           Color.gray));
    }

    /**
     * Makes the first tool among the instances of the current document the
     * active tool, then places the components of all those instances in this
     * container and adds it to the parent.
     *
     * @param a      the applet
     * @param d      the dispatcher to work with
     * @param parent the container that receives this control
     */
    @Override
    public void init(final CindyApplet a, Dispatcher d, final Container parent) {
        setLayout(new FlowLayout());
        dispatcher = d;

        // Instances are looked up by the current document's name.
        Instance[] instances = d.instanceStore.getInstances(d.getDocument().getName());
        // Make the first tool among the instances the active tool.
        Tool tool = null;

        for (int i = 0; i < instances.length; i++) {
            Instance instance = instances[i];
            // Only the first Tool counts. Without one, the active tool stays as it was.
            if (tool == null && (instance instanceof Tool)) {
                tool = (Tool) instance;
            }
        }
        if (tool != null) {
            d.toolHolder.setValue(tool);
        }
        // Add the instance components and show this control inside the parent.
        SwingUtil.runOnEventThread(new Runnable() {

            // Fields capture the array and parent, so the Runnable needs no outer locals when it
            // runs later.
            private final Instance[] instanceArray;
            private final Container hostContainer;
            private final CustomControl outer;

            {
                outer = CustomControl.this;
                instanceArray = instances;
                hostContainer = parent;
            }

            // Components are added on the event thread, as Swing requires.
            public void run() {
                for (int i = 0; i < instanceArray.length; i++) {
                    Instance inst = instanceArray[i];
                    outer.add((Component) inst.getComponent());
                }
                // Uses the "Center" constraint, so the parent is expected to use a
                // BorderLayout-style layout.
                hostContainer.add("Center", outer);
                outer.invalidate();
                // The parent is revalidated so it lays out the newly added control; it is non-null
                // because it was just added.
                outer.getParent().validate();
                // getLocationOnScreen needs the host to be showing, otherwise AWT throws
                // IllegalComponentStateException.
                outer.dispatcher.window.setLocation(hostContainer.getLocationOnScreen());
            }
        });
    }
}
