package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * randomnormal(): a random number of the standard normal distribution.
 */
public class RandomNormalFunction extends AbstractFormulaCommand {
	public RandomNormalFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Complex result = newComplex();
		result.set(RandomSource.random.nextGaussian());
		return result;
	}
}
