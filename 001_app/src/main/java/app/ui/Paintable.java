package app.ui;

import java.awt.Graphics;

/**
 * A component that paints itself (the gesture keypad).
 */
public interface Paintable {
    /**
     * Draws the whole component with the given graphics.
     */
    void paint(Graphics g);
}
