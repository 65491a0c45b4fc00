package app.ui;

import java.awt.Graphics;

/**
 * A stroke drawn over an element's view, such as the scribble or spring look of a line. The view
 * it belongs to is its host.
 */
public abstract class ConicPainter {

	public EditorContext host;
	public int layer;

	/**
	 * The host under the name a composite keeps it by; setContext sets both.
	 */
	public EditorContext context;
	/** the host under SpringCoilAlgorithm's name */
	public EditorContext source;

	/**
	 * Sets host, context and source together; assigning one field directly leaves the other two on
	 * the old host.
	 */
	public void setContext(EditorContext host) {
		this.host = host;
		this.context = host;
		this.source = host;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public abstract void paint(Graphics g);

	/**
	 * Rebuilds the stroke from the host's current geometry.
	 */
	public abstract void update();

	public abstract boolean hitTest(int x, int y);

	/**
	 * isInside is hitTest under another name.
	 */
	public boolean isInside(int x, int y) {
		return hitTest(x, y);
	}
}
