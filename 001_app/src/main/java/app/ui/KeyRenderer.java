package app.ui;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * How a key of the gesture keypad draws itself in the radial menu: Drawable2 under the names the
 * keypad gives its methods.
 */
public abstract class KeyRenderer implements Drawable2 {

    public abstract boolean isSpecial();

    public abstract Dimension getPreferredSize();

    public abstract void prepare(Canvas context, Graphics g, int x, int y);

    public abstract void paint(Graphics g, double angle, int radius, double step, int x, int y);

    public boolean isVisible() {
        // A key is visible exactly when it is special.
        return isSpecial();
    }

    public Dimension getSize() {
        return getPreferredSize();
    }

    public void paint(Canvas context, Graphics g, int x, int y) {
        // Drawable2's paint only prepares the key; the drawing at an angle happens in drawPoint.
        prepare(context, g, x, y);
    }

    public void drawPoint(Graphics g, double angle, int radius, double step, int x, int y) {
        paint(g, angle, radius, step, x, y);
    }
}
