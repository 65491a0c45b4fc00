package app.ui;

import java.awt.Graphics2D;

/**
 * Drawn by a canvas on every frame: paintBackground before the elements, paintForeground after
 * them.
 */
public interface Hinter {

	void paintBackground(Graphics2D g, Canvas canvas);

	void paintForeground(Graphics2D g, Canvas canvas);
}
