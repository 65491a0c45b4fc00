package app.ui;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A widget of the toolkit; every implementation is an AWT component.
 */
public interface Displayable {
    /**
     * Every implementation is an AWT component, so these match Component's own methods.
     */
    Dimension getPreferredSize();

    void paint(Graphics g);
}
