package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

/**
 * map(a1, b1, a2, b2, a3, b3, a4, b4): the projective transformation that maps each point ai to
 * bi, as a matrix.
 */
public class MapFunction8 extends AbstractFormulaCommand {
	public MapFunction8(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Vec[] points = new Vec[8];
		for (int i = 0; i < 8; i++) {
			Value value = resolveArgument(children[i]);
			// Each argument must be a list of numbers; two numbers become homogeneous coordinates
			// with 1 appended.
			if (value.getPrecedence() != 14 || !((ListValue) value).isNumberList()) {
				finish();
				return NullValue.INSTANCE;
			}
			points[i] = ((ListValue) value).toVec();
		}
		return SweepGeometry.sweepOct(points[0], points[1], points[2], points[3], points[4], points[5],
				points[6], points[7]).toVector();
	}
}
