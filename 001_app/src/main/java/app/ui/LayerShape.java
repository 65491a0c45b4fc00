package app.ui;

import java.awt.Graphics2D;

/**
 * A vector field among the script drawings: the view's painter draws the layer as its painter
 * settings say.
 */
public class LayerShape extends PoolableShape {
	private Layer layer;
	private Painter settings;

	public LayerShape(Layer layer, Painter settings) {
		this.layer = layer;
		this.settings = settings;
	}

	public void draw(Graphics2D g, Renderer painter) {
		painter.drawElement(layer, g, settings);
	}

	public PoolableShape next() {
		// The new shape shares the same layer and painter; neither is copied.
		return new LayerShape(layer, settings);
	}

	public void attach(PoolableShape e) {
		// e must be a LayerShape; this shape takes over its layer and settings.
		layer = ((LayerShape) e).layer;
		settings = ((LayerShape) e).settings;
	}

	public int getState() {
		// 1 means a stream, as LayerCommand sets it.
		return settings.state;
	}
}
