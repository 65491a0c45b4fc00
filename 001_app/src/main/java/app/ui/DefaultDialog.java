/*
 * Implements Dialog on a Swing JDialog. Every add variant funnels into add, which puts the
 * component into the content pane under its constraint string. Every layout setter funnels into
 * setContentLayout.
 */
package app.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.LayoutManager;

import javax.swing.JDialog;

/**
 * The toolkit's dialog: a JDialog whose content pane lays out widgets by constraint strings.
 */
public class DefaultDialog extends JDialog implements Dialog {

    public DefaultDialog(Frame parent, String title) {
        super(parent, title);
        // The content pane starts with EasyLayout, so constraint strings are understood until a
        // layout setter replaces it.
        getContentPane().setLayout(new EasyLayout());
    }

    public void add(String constraint, Object component) {
        // The cast needs an AWT component; any other object throws ClassCastException.
        getContentPane().add((Component) component, constraint);
    }

    public void addComponent(String constraint, Object component) {
        add(constraint, component);
    }

    public void addContent(String constraint, Object component) {
        add(constraint, component);
    }

    public void addWithConstraints(String constraint, Object component) {
        add(constraint, component);
    }

    public void place(String constraint, Object component) {
        add(constraint, component);
    }

    public void addPanel(String constraint, Displayable panel) {
        add(constraint, panel);
    }

    public void setContentLayout(LayoutManager layout) {
        getContentPane().setLayout(layout);
    }

    public void applyLayout(LayoutManager layout) {
        setContentLayout(layout);
    }

    public void setDialogLayout(LayoutManager layout) {
        setContentLayout(layout);
    }
}
