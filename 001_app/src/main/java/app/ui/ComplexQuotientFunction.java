/*
 * Combines two arguments. For two precedence-2 values it multiplies the first by the conjugate of
 * the second. For two precedence-14 values it returns ListValue.combineLists of both. Any other
 * pair reports an error and yields NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexQuotientFunction
		extends
		AbstractFormulaCommand {

	public ComplexQuotientFunction(final CindyScriptCompiler compiler) {
		super(compiler);
	}

	@Override
	public Value evaluate() {
		final Value a = resolveArgument(children[0]);
		final Value b = resolveArgument(children[1]);
		if (a.getPrecedence() == 2
				&& b.getPrecedence() == 2) {
			// Example: a = 1+2i and b = 3+4i give (3−4i)(1+2i) = 11+2i.
			final Complex dest = newComplex();
			dest.set(((Complex) b).re,
					-((Complex) b).im)
					.multiply(((Complex) a));
			return dest;
		} else if (a.getPrecedence() == 14
				&& b.getPrecedence() == 14) {
			return ListValue.combineLists(
					(ListValue) a,
					(ListValue) b);
		}
		reportError();
		return NullValue.INSTANCE;

	}

}
