package app.ui;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Stack;

/**
 * Shapes drawn by scripts. A drawing run collects its shapes apart and shows them only when it
 * ends, so a view never paints a half-drawn run; a run that draws nothing leaves the shapes shown
 * before.
 */
public class ShapeBuilder {

	/**
	 * shapes is what render paints and pending collects the draw in progress; endDraw swaps the
	 * two, so neither list is ever shared with the other.
	 */
	private ElementList5 shapes = new ElementList5();
	private ElementList5 pending = new ElementList5();

	/**
	 * Before the scripts are compiled anew: a draw left unfinished is dropped, and so is what the
	 * old scripts drew.
	 */
	public void prepare() {
		// beginDraw also empties the save stack and resets the settings, so the newly compiled
		// scripts start from the defaults.
		beginDraw();
		shapes.clear();
	}

	/**
	 * A run brackets a draw; the shapes themselves are kept by beginDraw and endDraw.
	 */
	public void beginRun() {
	}

	public void endRun() {
	}

	/**
	 * Starts collecting a new set of shapes with the default settings; those of an unfinished draw
	 * are dropped.
	 */
	public void beginDraw() {
		// The save stack is emptied too, so a restore in this draw can never pop a state saved in
		// an earlier one.
		pending.clear();
		saved.clear();
		pointSize = 3;
		lineSize = 1;
		textSize = 12;
		alpha = 1;
		pointColor = Color.red;
		lineColor = Color.blue;
		textColor = Color.black;
	}

	/**
	 * The collected shapes, if any, replace the ones shown.
	 */
	public void endDraw() {
		// An empty draw returns here, which keeps the shapes shown before it.
		if (pending.isEmpty()) {
			return;
		}
		// The lists are swapped, not copied, so the old list becomes the next pending one;
		// clearing it then drops the replaced shapes.
		ElementList5 old = shapes;
		shapes = pending;
		pending = old;
		pending.clear();
	}

	/**
	 * Paints the shapes with the painter of a view, which starts and ends in its defaults.
	 */
	public void render(Renderer painter, Graphics2D g) {
		// The font is put back after painting so that text shapes leave g with the font it had.
		java.awt.Font font = g.getFont();
		painter.begin();
		shapes.paint(painter, g);
		painter.begin();
		g.setFont(font);
	}

	/**
	 * The settings the next shapes are drawn with, as far as the script functions read them back;
	 * save and restore keep them on a stack (gsave, grestore), as the painter does its own.
	 */
	public double pointSize = 3, lineSize = 1, textSize = 12, alpha = 1;
	public Color pointColor = Color.red, lineColor = Color.blue, textColor = Color.black;
	/**
	 * Each entry is an Object[] of the four sizes as a double[], then pointColor, lineColor and
	 * textColor; save pushes it and restore pops it.
	 */
	private Stack saved = new Stack();

	/**
	 * Adds a shape to the draw being collected.
	 */
	public void add(PoolableShape shape) {
		pending.append(shape);
	}

	/**
	 * Adds a vector field, which the view's painter draws as the settings say; the names are those
	 * the field functions give it.
	 */
	public void add(Layer layer, Painter settings) {
		add(new LayerShape(layer, settings));
	}

	public void addLayer(Layer layer, Painter settings) {
		add(layer, settings);
	}

	public void addDragHandler(DragHandler layer, Painter settings) {
		add(layer, settings);
	}

	public void setPointSize(double size) {
		pointSize = size;
		add(PropertyUpdate.obtain(302, size));
	}

	public void setLineSize(double size) {
		lineSize = size;
		add(new ScriptShape(ScriptShape.STROKE_WIDTH, size));
	}

	/** setLineSize under the names drawtable and drawpolygon give it */
	public void setLineWidth(double size) {
		setLineSize(size);
	}

	public void setSize(double size) {
		setLineSize(size);
	}

	public double getLineWidth() {
		return lineSize;
	}

	/** the text size, under the name drawtext gives it */
	public void setStrokeAlpha(double size) {
		textSize = size;
		add(PropertyUpdate.obtain(303, size));
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
		add(new ScriptShape(ScriptShape.ALPHA, alpha));
	}

	public void setFillAlpha(double alpha) {
		setAlpha(alpha);
	}

	public void setPointColor(ListValue color) {
		pointColor = toColor(color);
		add(new ScriptShape(ScriptShape.STROKE_COLOR, toVec(pointColor)));
	}

	public void setLineColor(ListValue color) {
		lineColor = toColor(color);
		add(new ScriptShape(ScriptShape.FILL_COLOR, toVec(lineColor)));
	}

	public void setColor(ListValue color) {
		setPointColor(color);
		setLineColor(color);
	}

	/** a colour [r,g,b] as a Vec, for points, lines and fills alike */
	public void setColor(Vec color) {
		// Unlike setColor(ListValue), this leaves pointColor and lineColor unchanged, so restore
		// and readers of those fields do not see it.
		add(new ScriptShape(ScriptShape.STROKE_COLOR, color));
		add(new ScriptShape(ScriptShape.FILL_COLOR, color));
	}

	/** the text colour, under the name drawtext gives it */
	public void push(ListValue color) {
		textColor = toColor(color);
		add(new ScriptShape(ScriptShape.TEXT_COLOR, toVec(textColor)));
	}

	/** whether points get their border */
	public void setBorder(boolean border) {
		add(new ScriptShape(ScriptShape.FILLED, border ? 1 : 0));
	}

	public void save() {
		// The entries must stay in the order restore reads them back by index.
		saved.push(new Object[] { new double[] { pointSize, lineSize, textSize, alpha }, pointColor, lineColor,
				textColor });
		// PUSH is recorded as a shape too, so the painter keeps its own stack in step with this
		// one at paint time.
		add(new ScriptShape(ScriptShape.PUSH, 0));
	}

	/** save under the names the style modifiers of draw and drawpolygon, and gsave, give it */
	public void beginChange() {
		save();
	}

	public void reset() {
		save();
	}

	public void clear() {
		save();
	}

	/**
	 * clear(): what the scripts drew is dropped, the shapes shown and those of the draw being
	 * collected, so the views show only what is drawn after it.
	 */
	public void clearAll() {
		// The save stack and the current settings are left as they are.
		pending.clear();
		shapes.clear();
	}

	public void restore() {
		// A restore without a matching save pops nothing and adds no POP, so the painter's stack
		// stays balanced.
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
		add(new ScriptShape(ScriptShape.POP, 0));
	}

	/** restore under the names draw, drawpolygon, drawtext and grestore give it */
	public void flush() {
		restore();
	}

	public void commit() {
		restore();
	}

	/**
	 * What follows is drawn transformed by transform (its inverse given too), composed with the
	 * transformation before (translate, rotate, scale, setbasis).
	 */
	public void transform(ConicData transform, ConicData inverse) {
		add(PooledSpan.obtain(400, transform, inverse));
	}

	/** transform under the names the setbasis and translate functions give it */
	public void apply(ConicData transform, ConicData inverse) {
		transform(transform, inverse);
	}

	public void addConics(ConicData transform, ConicData inverse) {
		transform(transform, inverse);
	}

	/** the point pixel drawing (drawtable, drawtext) starts from */
	public void transform(Vec anchor) {
		add(new ScriptShape(ScriptShape.ANCHOR, anchor));
	}

	public void setOffset(Vec anchor) {
		transform(anchor);
	}

	/** draw(p): a point */
	public void setPointPosition(Vec point) {
		add(new ScriptShape(ScriptShape.POINT, point));
	}

	/** draw(l): a line */
	public void setLinePosition(Vec line) {
		add(new ScriptShape(ScriptShape.LINE, line));
	}

	/** draw([p,q]), connect: the segment from start to end */
	public void setPositions(Vec start, Vec end, Vec direction) {
		drawSegment(start, end, direction);
	}

	public void drawSegment(Vec start, Vec end, Vec line) {
		// The middle of the two dehomogenized ends; for example, (0,0,1) and (4,2,1) give (2,1).
		Vec middle = new Vec(start).dehomogenize().add(new Vec(end).dehomogenize()).scale(0.5);
		// zr is set after scaling, so the middle is always a finite point whatever add and scale
		// did to it.
		middle.zr = 1;
		add(TriangleShape.create(start, end, middle));
	}

	/** drawpolygon: the filled polygon through n points */
	public void setPoints(Vec[] points, int n) {
		add(PooledVecs.obtain(points, n));
	}

	/** drawtext: the text at the anchor, moved by x and y pixels, aligned 0 left, 1 mid, 2 right */
	public void draw(String text, int x, int y, int align) {
		add(TextShape2.create(text, x, y, align));
	}

	/** drawtable: lines and rectangles in pixels from the anchor */
	public void drawLine(int x0, int y0, int x1, int y1) {
		add(new ScriptShape(ScriptShape.PIXEL_LINE, x0, y0, x1, y1));
	}

	public void fillRect(int x, int y, int width, int height) {
		add(new ScriptShape(ScriptShape.PIXEL_RECT, x, y, width, height));
	}

	/** colorplot: the rectangle between two corners, coloured point by point */
	public void setShading(Vec corner, Vec opposite, Transform2 colors, int startResolution, int resolution) {
		add(SegmentShape.create(corner, opposite, colors, startResolution, resolution));
	}

	private static Vec toVec(Color c) {
		// Components go from 0..255 to 0..1; for example, 255 gives 1.0 and 128 gives about 0.502.
		return new Vec(c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0);
	}

	/**
	 * A colour given as [r,g,b] with parts from 0 to 1; anything else gives black.
	 */
	public static Color toColor(ListValue rgb) {
		// Anything but a list of three numbers gives black.
		if (!rgb.isNumberList(3)) {
			return Color.black;
		}
		float[] c = new float[3];
		for (int i = 0; i < 3; i++) {
			// Only the real part is used, clamped to [0,1], because Color's float constructor
			// throws outside that range; for example, 1.5 gives 1 and -0.2 gives 0.
			c[i] = (float) Math.max(0, Math.min(1, ((Complex) rgb.get(i)).re));
		}
		return new Color(c[0], c[1], c[2]);
	}
}
