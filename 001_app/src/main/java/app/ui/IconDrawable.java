package app.ui;

import java.awt.Graphics;

/**
 * A transformation that draws its icon in both directions: drawTo draws it forward and draw
 * draws it backward, as the other transformations do under those names.
 */
public interface IconDrawable extends GraphicsDrawable, Drawable3 {

	/**
	 * Implementers write these two. drawTo and draw forward to them unless they are overridden.
	 */
	void drawIconForward(Graphics g, int x, int y, Canvas canvas);

	void drawIconBackward(Graphics g, int x, int y, Canvas canvas);

	default void drawTo(Graphics g, int x, int y, Canvas canvas) {
		drawIconForward(g, x, y, canvas);
	}

	default void draw(Graphics g, int x, int y, Canvas canvas) {
		drawIconBackward(g, x, y, canvas);
	}
}
