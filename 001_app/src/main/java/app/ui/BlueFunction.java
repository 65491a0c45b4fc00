/*
 * Builds the colour list [0, 0, b], with b the argument's real part clamped to 0..1 (1.7 gives 1,
 * -0.2 gives 0); a non-number argument gives finish() and the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * blue(x): the colour [0,0,x], x clamped to 0..1.
 */
public class BlueFunction extends AbstractFormulaCommand {
	public BlueFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		if (value.getPrecedence() != 2) {
			finish();
			return NullValue.INSTANCE;
		}
		ListValue result = newList();
		result.add(new Complex(0.0));
		result.add(new Complex(0.0));
		result.add(new Complex(Math.max(0.0, Math.min(1.0, ((Complex) value).re))));
		return result;
	}
}
