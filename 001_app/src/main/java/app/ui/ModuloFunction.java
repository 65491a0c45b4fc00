/*
 * Script modulo on complex numbers: it takes a floored remainder of the real and imaginary parts
 * separately. Each part is snapped to the nearest integer when it lies within epsilon of one.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ModuloFunction extends AbstractFormulaCommand {

	public ModuloFunction(CindyScriptCompiler f) {
		super(f);
	}

	public Value evaluate() {
		if (args[0].isZero() || args[1].isZero()) {
			return NullValue.INSTANCE;
		}

		Term a = evaluateArgument(args[0]);
		Term b = evaluateArgument(args[1]);
		if (a.getPrecedence() == 2 && b.getPrecedence() == 2) {
			Complex r = newComplex();

			double x = ((Complex) a).re;
			double y = ((Complex) a).im;
			double z = ((Complex) b).re;
			double w = ((Complex) b).im;
			// A floored remainder takes the divisor's sign: x = -7 and z = 3 give -7 - (-3) * 3 =
			// 2.
			double rex = x - Math.floor(x / z) * z;
			double imx = y - Math.floor(y / w) * w;
			r.set(snapToInteger(rex), snapToInteger(imx));
			return r;
		}
		finish();
		return NullValue.INSTANCE;
	}

	/** Handles rounding errors from Math.floor(). */
	public double epsilon = 1E-10;

	public double snapToInteger(double d) {
		// The floors on either side differ exactly when d lies within epsilon of an integer. For
		// 2.99999999999 they are 3 and 2, so the result rounds to 3.
		if (Math.floor(d + epsilon) != Math.floor(d - epsilon)) {
			return Math.round(d);
		}
		return d;
	}

}
