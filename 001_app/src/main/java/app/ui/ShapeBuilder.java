package app.ui;

import de.telnetec.math.Complex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Stack;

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

	/**
	 * The settings the next shapes are drawn with; save and restore keep them on a stack
	 * (gsave, grestore).
	 */
	public double pointSize = 3, lineSize = 1, textSize = 12, alpha = 1;
	public Color pointColor = Color.red, lineColor = Color.blue, textColor = Color.black;
	private Stack saved = new Stack();

	public void setPointSize(double size) {
		pointSize = size;
	}

	public void setLineSize(double size) {
		lineSize = size;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	public void setPointColor(ListValue color) {
		pointColor = toColor(color);
	}

	public void setLineColor(ListValue color) {
		lineColor = toColor(color);
	}

	public void setColor(ListValue color) {
		setPointColor(color);
		setLineColor(color);
	}

	public void save() {
		saved.push(new Object[] { new double[] { pointSize, lineSize, textSize, alpha }, pointColor, lineColor,
				textColor });
	}

	public void restore() {
		if (saved.isEmpty()) {
			return;
		}
		Object[] state = (Object[]) saved.pop();
		double[] sizes = (double[]) state[0];
		pointSize = sizes[0];
		lineSize = sizes[1];
		textSize = sizes[2];
		alpha = sizes[3];
		pointColor = (Color) state[1];
		lineColor = (Color) state[2];
		textColor = (Color) state[3];
	}

	/**
	 * A colour given as [r,g,b] with parts from 0 to 1; anything else gives black.
	 */
	public static Color toColor(ListValue rgb) {
		if (!rgb.isNumberList(3)) {
			return Color.black;
		}
		float[] c = new float[3];
		for (int i = 0; i < 3; i++) {
			c[i] = (float) Math.max(0, Math.min(1, ((Complex) rgb.get(i)).re));
		}
		return new Color(c[0], c[1], c[2]);
	}
}
