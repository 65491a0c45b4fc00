/*
 * Returns a new complex number on each call, with a fresh RandomSource value as its real part and
 * zero as its imaginary part.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class RandomComplexFunction
		extends
		AbstractFormulaCommand {


	public RandomComplexFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	@Override
	public Value evaluate() {
		Complex dest = newComplex();
		dest.set(RandomSource.random.nextDouble(), 0.0);
		return dest;
	}
}
