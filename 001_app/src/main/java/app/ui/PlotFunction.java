package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * plot(f) draws the graph of the expression f in # over the view's width; plot(f, x) the graph of f in
 * the variable x. The modifiers start and stop set the range, color, size and alpha its style.
 */
public class PlotFunction extends AbstractFormulaCommand {
	public PlotFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	/** the number of steps across the range */
	public int steps = 300;

	public Value evaluate() {
		if (!((Context) context).active) {
			return NullValue.INSTANCE;
		}
		// Without a second argument that is a variable, the plot runs in #, the stack taken from
		// the symbol table.
		StackNode variable = children.length > 1 && children[1] instanceof StackNode ? (StackNode) children[1]
				: ScriptValue.stackOf(compiler.symbolTable);
		double[] range = range();
		ShapeBuilder g = context.getGraphics();
		boolean styled = applyStyles(g);
		// Balanced by the pop after the loop.
		variable.push();
		Vec last = null;
		for (int i = 0; i <= steps; i++) {
			// steps segments need steps + 1 samples. With the range -10 to 10 and 300 steps, x
			// moves by 20/300 ≈ 0.0667.
			double x = range[0] + (range[1] - range[0]) * i / steps;
			variable.assign(new Complex(x));
			Value y = children[0].evaluate();
			// a point in the views' coordinates, whose y points the other way
			Vec point = y.getPrecedence() == 2 && ((Complex) y).isReal() ? new Vec(x, -((Complex) y).re, 1) : null;
			// A value that is not a real number leaves a gap: no segment is drawn to or from it.
			if (point != null && last != null) {
				g.drawSegment(last, point, null);
			}
			last = point;
		}
		variable.pop();
		if (styled) {
			g.restore();
		}
		return NullValue.INSTANCE;
	}

	/**
	 * From start to stop if given, else across the view the user works in.
	 */
	private double[] range() {
		// The fallback when no view with a width is found.
		double[] range = { -10, 10 };
		Canvas port = compiler.getDispatcher().canvas;
		if (port != null && port.persistence != null && port.getWidth() > 0) {
			Vec left = new Vec(), right = new Vec();
			// The x of the view's left and right edges, taken at pixel row 0, give the range.
			port.persistence.transform(0, 0, left);
			port.persistence.transform(port.getWidth(), 0, right);
			range[0] = left.dehomogenize().xr;
			range[1] = right.dehomogenize().xr;
		}
		// Modifiers are read in order, so a later start or stop overrides an earlier one. Values
		// that are not numbers are ignored.
		for (int i = 0; i < calls().size(); i++) {
			StringFormula modifier = (StringFormula) calls().get(i);
			Value value = modifier.arguments[0].evaluate();
			if (modifier.getText().equals("start") && value.getPrecedence() == 2) {
				range[0] = ((Complex) value).re;
			}
			if (modifier.getText().equals("stop") && value.getPrecedence() == 2) {
				range[1] = ((Complex) value).re;
			}
		}
		return range;
	}

	/**
	 * Applies the known style modifiers. Returns whether the graphics state was saved and so needs
	 * the restore.
	 */
	private boolean applyStyles(ShapeBuilder g) {
		boolean styled = false;
		for (int i = 0; i < calls().size(); i++) {
			StringFormula modifier = (StringFormula) calls().get(i);
			String name = modifier.getText();
			Value value = modifier.arguments[0].evaluate();
			boolean known = name.equals("color") && value.getPrecedence() == 14
					|| (name.equals("size") || name.equals("alpha")) && value.getPrecedence() == 2;
			// The state is saved only once, before the first style change, so the single restore
			// after drawing undoes all of them.
			if (known && !styled) {
				g.save();
				styled = true;
			}
			if (name.equals("color") && value.getPrecedence() == 14) {
				g.setLineColor((ListValue) value);
			}
			if (name.equals("size") && value.getPrecedence() == 2) {
				g.setLineSize(((Complex) value).re);
			}
			if (name.equals("alpha") && value.getPrecedence() == 2) {
				g.setAlpha(((Complex) value).re);
			}
		}
		return styled;
	}
}
