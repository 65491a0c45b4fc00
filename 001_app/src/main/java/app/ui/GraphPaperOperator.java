/*
 * Draws a grid of cells anchored at a point or vector, one row per entry of a list argument.
 * evaluate first checks both arguments and that the context is active. It then reads the named
 * options, fills origin and draws the background. Next it calls the hooks setCount, onBegin and
 * drawElement for each complex entry, then draws the grid and border and calls endDraw. The base
 * hooks do nothing, so a subclass supplies any per-entry drawing. The option fields are state
 * shared between readOptions and the drawing methods.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

import java.util.ArrayList;

public class GraphPaperOperator extends AbstractFormulaCommand {

	/** Origin of the graph paper */
	public Vec origin = new Vec();

	/** flag whether height has already been set or is automatic */
	public boolean heightSet = false;

	/** size of the cells in the x direction */
	public int cellWidth = 200;

	/** size of the cells in the y direction */
	public int cellHeight = 40;

	public int lineWidth = 3;

	/** configuration: x offset value */
	public double xOffset = 0;

	/** configuration: y offset value */
	public double yOffset = 0;

	public int tickCount = 1;

	/** configuration: whether to change x- and y-axes */
	public boolean swapAxes = false;

	/** configuration: whether we shall draw a border around the whole region */
	public boolean drawBorder = true;

	/** configuration: background color */
	public Vec backColor = new Vec(1.0, 1.0, 1.0);

	/**
	 * Colour set on the graphics after the background fill and before the entries and grid are
	 * drawn.
	 */
	public Vec gridColor = new Vec(0.8, 0, 0);

	/**
	 * Opacity of the background fill; the backalpha option sets it.
	 */
	public double backgroundAlpha = 0.5;

	/**
	 * readOptions resets this to false on every evaluation, so this initial true only matters
	 * before the first one.
	 */
	public boolean drawBackground = true;

	public boolean clipped = false;

	public GraphPaperOperator(CindyScriptCompiler cd) {
		super(cd);
	}

	@Override
	public Value evaluate() {
		if (args[0].isUndefined() || args[1].isUndefined())
			return NullValue.INSTANCE;
		Value center = resolveArgument(children[0]);
		ArrayList points = args[1].evaluate().toVector();
		if (points == null)
			return NullValue.INSTANCE;

		if (center.getPrecedence() != 14)
			return NullValue.INSTANCE;
		if (!((Context)context).active )
			return NullValue.INSTANCE;

		readOptions();

		int maxDepth = 0, depth = 1;

		boolean b = true;
		if (b && center.getPrecedence() == 14
				&& ((ListValue)center).isPoint()) {
			Vec2 list = ((ListValue)center).toVec2();
			// A point and a vector both fill origin with six values in which the y parts are
			// negated; a point's third pair is fixed at 1 and 0.
			origin.set(list.re1, list.im1, -list.re2, -list.im2, 1.0, 0.0);
		} else if (b && center.getPrecedence() == 14
				&& ((ListValue)center).isVector()) {
			Vec list = ((ListValue)center).toVec();
			origin.set(list.xr, list.xi, -list.yr, -list.yi, list.zr, list.zi);
		} else {
			return NullValue.INSTANCE;
		}

		int Dims = 0;

		// Depth is always 1 here, so Dims is the number of entries, which is the number of grid
		// rows.
		if (depth == 1) {
			Dims = points.size();
		}

		if (drawBackground) {
			drawAxisBackground(Dims, depth);
		}

		context.getGraphics().setColor(gridColor);

		onBegin();

		setCount(points.size());
		for (int i = 0; i < points.size(); i++) {
			Value vector = (Value)points.get(i);
			// Only entries of precedence 2, treated as Complex, are drawn. Skipped entries still
			// count in Dims and keep their index i, so they leave an empty row.
			if (vector.getPrecedence() != 2) {
				continue;
			}
			// With swapAxes set, drawElement is never called, but the background and grid are
			// still drawn transposed.
			if (depth == 1 && !swapAxes)
				drawElement(i,(Complex)vector, depth, Dims);
		}

		if (drawBorder)
			drawGrid(Dims, depth);

		endDraw();

		return NullValue.INSTANCE;
	}

	/**
	 * By overriding setCount, one can preprocess values carried to drawElements.
	 * @param count number of elements that will be drawn
	 */
	public void setCount(int count) {

	}

	/**
	 * onBegin is called after the origin and the grid color are set, before the elements are drawn.
	 */
	public void onBegin() {

	}

	public void drawElement(int i, Complex vector, int maxDepth, int dims) {
	}

	/**
	 * Draws Dims+1 horizontal lines and depths+1 vertical lines in the origin-transformed space,
	 * then redraws the four outer edges with the line width one larger. Example with 3 entries,
	 * depth 1 and the defaults: horizontals at y = 0, 40, 80 and 120 spanning x 0 to 200, and
	 * verticals at x = 0 and 200.
	 */
	private void drawGrid(int dims, int depths) {
		context.getGraphics().save();
		context.getGraphics().transform(origin);
		int Dims = dims;

		// Swapping exchanges the row and column counts: 3 entries become 3 columns, each cellWidth
		// wide, in 1 row.
		if (swapAxes) {
			int tmp = Dims;
			Dims = depths;
			depths = tmp;
		}
		for (int a = 0; a <= Dims; a++) {
			context.getGraphics().drawLine(0, a * cellHeight, depths * cellWidth, a
					* cellHeight);
		}
		for (int b = 0; b <= depths; b++) {
			context.getGraphics().drawLine(b * cellWidth, 0, b * cellWidth, Dims * cellHeight);
		}

		context.getGraphics().setLineWidth(context.getGraphics().getLineWidth() + 1);

		// border
		context.getGraphics().drawLine(0, Dims * cellHeight, depths * cellWidth, Dims * cellHeight);
		context.getGraphics().drawLine(0, 0, depths * cellWidth, 0);
		context.getGraphics().drawLine(depths * cellWidth, 0, depths * cellWidth, Dims * cellHeight);
		context.getGraphics().drawLine(0, 0, 0, Dims * cellHeight);

		context.getGraphics().restore();
	}

	/**
	 * Fills the same rectangle the grid covers, with backColor at backgroundAlpha. The alpha,
	 * colour and transform changes sit between save and restore.
	 */
	private void drawAxisBackground(int dims, int depths) {
		int Dims = dims;
		if (swapAxes) {
			int tmp = Dims;
			Dims = depths;
			depths = tmp;
		}

		if (drawBackground) {
			context.getGraphics().save();
			context.getGraphics().setAlpha(backgroundAlpha);
			context.getGraphics().setColor(backColor);
			context.getGraphics().transform(origin);
			context.getGraphics().fillRect(0, 0, depths * cellWidth, Dims * cellHeight);
			context.getGraphics().restore();
		}
	}

	public void readOptions() {
		// Each evaluation starts from these values, so the background is drawn only if back or
		// backalpha is given. cellWidth, cellHeight, drawBorder and backColor are not reset and
		// keep whatever an earlier option set.
		clipped = false;
		drawBackground = false;
		heightSet = false;
		xOffset = 0;
		yOffset = 0;
		int idx;

		// Each cached argument is a named option. Unknown names and values of the wrong type are
		// ignored. width and height truncate the real part, so 35.9 gives 35.
		for (idx = 0; idx < getCachedArgs().size(); ++idx) {
			StringFormula op = (StringFormula)getCachedArgs().get(idx);
			String name = op.getText();
			Value value = op.children[0].evaluate();
			if (name.equals("width") && value.getPrecedence() == 2)
					cellWidth = (int)((Complex)value).re;
			if (name.equals("height") && value.getPrecedence() == 2) {
					cellHeight = (int)((Complex)value).re;
					heightSet = true;
			}
			if (name.equals("border") && value.getPrecedence() == 1)
					drawBorder = ((BooleanResult)value).value;
			if (name.equals("back") && value.getPrecedence() == 1)
					drawBackground = ((BooleanResult)value).value;
			// A list given for back is assigned into the shared backColor field and turns the
			// background on.
			if (name.equals("back") && value.getPrecedence() == 14) {
					Vec v = backColor;
					v.assign((ListValue)value);
					drawBackground = true;
			}
			if (name.equals("backalpha") && value.getPrecedence() == 2) {
					backgroundAlpha = ((Complex)value).re;
					drawBackground = true;
			}

		}
	}

	/**
	 * Within this class clipped is only ever set to false, so this restore runs only if a subclass
	 * sets it after readOptions.
	 */
	public void endDraw() {
		if (clipped) {
			context.getGraphics().restore();
		}
	}
}
