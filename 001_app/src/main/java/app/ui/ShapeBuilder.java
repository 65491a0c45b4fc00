package app.ui;

import java.awt.Graphics2D;

/**
 * Shapes drawn by scripts. A drawing run collects its shapes apart and shows them only when it
 * ends, so a view never paints a half-drawn run; flush removes everything shown.
 */
public class ShapeBuilder {

	private ElementList5 shapes = new ElementList5();
	private ElementList5 pending = new ElementList5();
	/**
	 * A run brackets a draw; the shapes themselves are kept by beginDraw and endDraw.
	 */
	/**
	 * Before the scripts are compiled anew: a draw left unfinished is dropped.
	 */
	public void prepare() {
		beginDraw();
	}

	public void beginRun() {
	}

	public void endRun() {
	}

	/**
	 * Starts collecting a new set of shapes; those of an unfinished draw are dropped.
	 */
	public void beginDraw() {
		pending.clear();
	}

	/**
	 * The collected shapes replace the ones shown.
	 */
	public void endDraw() {
		ElementList5 old = shapes;
		shapes = pending;
		pending = old;
		pending.clear();
	}

	public void flush() {
		shapes.clear();
		pending.clear();
	}

	public void render(Renderer painter, Graphics2D g) {
		shapes.paint(painter, g);
	}
}
