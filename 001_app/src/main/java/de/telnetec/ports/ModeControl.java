/*
 * Builds the row of mode components that the applet lists in its "modes" parameter and puts that
 * row into a given container. The constructor only sets colours from preferences, with black and
 * gray as fallbacks. init sets the layout, has the dispatcher's mode factory create the instances
 * and may select a default mode. It then, on the event thread, adds each instance's component and
 * inserts itself at the container's centre.
 */
package de.telnetec.ports;

import app.ui.CindyLogger;
import app.ui.Instance;
import app.ui.PanelInitializer;
import app.ui.Preferences;
import app.ui.SwingUtil;

import de.telnetec.CindyApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

public class ModeControl extends Container implements PanelInitializer {

    private final static CindyLogger log = CindyLogger.forKey("de.telnetec.ports.ModeControl");

    public ModeControl() {
        setForeground(Preferences.getColor("cinderella.controls.foreground",
                                           Color.black));
        setBackground(Preferences.getColor("cinderella.controls.background",
                                           Color.gray));
    }

    @Override
    public void init(final CindyApplet applet, final Dispatcher dispatcher, final Container container) {
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        final Instance[] instances = dispatcher.modeFactory.instantiate(applet.getParameter("modes"), false);

        final String defaultmode = applet.getParameter("defaultmode");
        // A missing or empty defaultmode leaves the tool holder as it was.
        if (defaultmode != null && !defaultmode.equals("")) {
            final Instance mode = dispatcher.modeFactory.getMode(defaultmode, null);
            dispatcher.toolHolder.setValue(mode);
        }

        // The components are added on the event thread, as Swing requires. validate after
        // invalidate lays the container out again before the repaint.
        SwingUtil.runOnEventThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < instances.length; i++) {
                    final Instance cindyFunction = instances[i];
                    ModeControl.getLog().info("cindyFunction.getKey() = " + cindyFunction.getKey());
                    ModeControl.this.add((Component) cindyFunction.getComponent());
                }

                ModeControl.getLog().info("Adding " + this + " to  "
                        + container);
                container.add(ModeControl.this, "Center");
                container.invalidate();
                container.validate();
                container.repaint();
            }
        });
    }
    public static CindyLogger getLog() {
        return log;
    }
}
