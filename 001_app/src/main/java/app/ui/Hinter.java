package app.ui;

import java.awt.Graphics2D;

/**
 * Drawn by a canvas on every frame: paintBackground before the elements, paintForeground after
 * them.
 */
public interface Hinter {

	void paintBackground(Graphics2D g, Canvas canvas);

	void paintForeground(Graphics2D g, Canvas canvas);

	/** paintBackground and paintForeground under the names the non-Euclidean views call. */
	default void drawBefore(Graphics2D g, Canvas canvas) {
		paintBackground(g, canvas);
	}

	default void drawAfter(Graphics2D g, Canvas canvas) {
		paintForeground(g, canvas);
	}
}
