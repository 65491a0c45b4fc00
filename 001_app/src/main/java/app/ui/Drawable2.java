/*
 * Something that reports its size and visibility and paints itself, or a single point, at given
 * coordinates.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Graphics;

public interface Drawable2 {
    public Dimension getSize();

    public void paint(Canvas pg, Graphics g, int x, int y);

    public boolean isVisible();

    public void drawPoint(Graphics g, double pt, int x, double bt, int y,
                          int color);
}
