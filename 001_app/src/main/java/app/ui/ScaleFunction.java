/*
 * Checks the factor, then, only while the script context is active, hands the transformation stack
 * a uniform scaling matrix and its inverse; the factor itself is returned either way.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * scale(s): what the script draws next is scaled by s about the origin.
 */
public class ScaleFunction extends AbstractFormulaCommand {
	public ScaleFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value factor = resolveArgument(children[0]);
		// A zero factor is refused before 1/s is computed, so no infinite entries reach the stack.
		if (factor.getPrecedence() != 2 || ((Complex) factor).re == 0) {
			finish();
			return NullValue.INSTANCE;
		}
		if (((Context) context).active) {
			double s = ((Complex) factor).re;
			ConicData scaling = new ConicData().setAll(s, 0, 0, 0, 0, 0, 0, 0, s, 0, 0, 0, 0, 0, 0, 0, 1, 0);
			ConicData inverse = new ConicData().setAll(1 / s, 0, 0, 0, 0, 0, 0, 0, 1 / s, 0, 0, 0, 0, 0, 0, 0, 1, 0);
			context.getTransformations().apply(scaling, inverse);
		}
		return factor;
	}
}
