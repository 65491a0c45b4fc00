package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * randominteger(n): a random whole number from 0 to n-1 (from n+1 to 0 for a negative n).
 */
public class RandomIntegerFunction extends AbstractFormulaCommand {
	public RandomIntegerFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		if (value.getPrecedence() != 2) {
			finish();
			return NullValue.INSTANCE;
		}
		int n = (int) ((Complex) value).re;
		Complex result = newComplex();
		result.set(n == 0 ? 0 : Math.signum(n) * RandomSource.random.nextInt(Math.abs(n)));
		return result;
	}
}
