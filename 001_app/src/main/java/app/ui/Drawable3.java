/*
 * Paints onto a Graphics of size w by h for a canvas.
 */
package app.ui;

import java.awt.Graphics;

public interface Drawable3 {
    void draw(Graphics g, int w, int h, Canvas view);
}
