package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * drawcurves([x, y], [l1, l2, ...]) draws each list of numbers as a curve from the point [x, y]:
 * entry k at k*width pixels to the right and its value in pixels up (the modifier width, 5).
 */
public class DrawCurvesFunction extends AbstractFormulaCommand {
	public DrawCurvesFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value position = resolveArgument(children[0]);
		Value curves = resolveArgument(children[1]);
		// Bad arguments go through finish() even while inactive; only a valid call is then
		// skipped.
		if (position.getPrecedence() != 14 || !((ListValue) position).isPoint() || curves.getPrecedence() != 14) {
			finish();
			return NullValue.INSTANCE;
		}
		if (!((Context) context).active) {
			return NullValue.INSTANCE;
		}
		double width = 5;
		for (int i = 0; i < calls().size(); i++) {
			StringFormula modifier = (StringFormula) calls().get(i);
			Value value = modifier.arguments[0].evaluate();
			if (modifier.getText().equals("width") && value.getPrecedence() == 2) {
				// Only the real part of width is used.
				width = ((Complex) value).re;
			}
		}
		ShapeBuilder g = context.getGraphics();
		// The origin moves to the mirrored anchor; the curve coordinates below are relative to it.
		Vec anchor = ((ListValue) position).toVec().mirror();
		g.transform(anchor);
		ListValue lists = (ListValue) curves;
		for (int c = 0; c < lists.size(); c++) {
			Value curve = (Value) lists.get(c);
			// Entries that are not number lists are skipped without finish().
			if (curve.getPrecedence() != 14 || !((ListValue) curve).isNumberList()) {
				continue;
			}
			ListValue values = (ListValue) curve;
			// From 1, each segment joins entries k-1 and k, truncated to int; width 5 and
			// [0,10,20] give (0,0)-(5,10) and (5,10)-(10,20).
			for (int k = 1; k < values.size(); k++) {
				g.drawLine((int) ((k - 1) * width), (int) ((Complex) values.get(k - 1)).re, (int) (k * width),
						(int) ((Complex) values.get(k)).re);
			}
		}
		return NullValue.INSTANCE;
	}
}
