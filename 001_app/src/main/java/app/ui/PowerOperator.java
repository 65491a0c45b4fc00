/*
 * Operands that are not both numbers end evaluation and give Constants.INSTANCE. A zero exponent
 * gives 1, tested first so that 0^0 is 1, and a zero base gives 0. Real whole exponents up to 64
 * in size use repeated multiplication, and other exponents use exp(b log a).
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * The operator "^" on numbers: a^b = exp(b log a), and 0^b = 0.
 */
public class PowerOperator extends OperatorBase {
	public PowerOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value a = resolveArgument(children[0]);
		Value b = resolveArgument(children[1]);
		if (a.getPrecedence() != 2 || b.getPrecedence() != 2) {
			finish();
			return Constants.INSTANCE;
		}
		Complex base = (Complex) a;
		Complex exponent = (Complex) b;
		Complex result = createComplex();
		if (exponent.re == 0.0 && exponent.im == 0.0) {
			return result.set(1.0, 0.0);
		}
		if (base.re == 0.0 && base.im == 0.0) {
			return result.set(0.0, 0.0);
		}
		// For 2^-3 the loop multiplies 1 by 2 three times to get 8, then 1/8 gives 0.125; the
		// bound of 64 caps the loop.
		if (exponent.im == 0.0 && exponent.re == Math.rint(exponent.re) && Math.abs(exponent.re) <= 64) {
			// whole exponents by repeated multiplication, exact for real bases
			result.set(1.0, 0.0);
			for (int i = 0; i < Math.abs(exponent.re); i++) {
				result.multiply(base);
			}
			return exponent.re < 0 ? new Complex(1.0, 0.0).divide(result) : result;
		}
		result.setLog(base);
		result.multiply(exponent);
		return result.setExp(new Complex(result));
	}
}
