package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * random(x): a random number between 0 and x (x may be complex).
 */
public class RandomFunction extends AbstractFormulaCommand {
	public RandomFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		if (value.getPrecedence() != 2) {
			finish();
			return NullValue.INSTANCE;
		}
		Complex result = newComplex();
		result.assign((Complex) value).scale(RandomSource.random.nextDouble());
		return result;
	}
}
