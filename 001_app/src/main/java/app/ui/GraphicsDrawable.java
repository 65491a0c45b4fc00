/*
 * An algorithm that can also paint itself at a pixel position on a canvas.
 */
package app.ui;

import java.awt.Graphics;

public interface GraphicsDrawable extends Algorithm {
	void drawTo(Graphics g, int x, int y, Canvas canvas);
}
