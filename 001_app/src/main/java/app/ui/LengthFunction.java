package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * length(x): the number of entries of a list, of characters of a string.
 */
public class LengthFunction extends AbstractFormulaCommand {
	public LengthFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		Complex result = newComplex();
		if (value.getPrecedence() == 14) {
			// A list gives its number of entries.
			return result.set(((ListValue) value).size());
		}
		if (value.getPrecedence() == 13) {
			// length counts UTF-16 units, so a character outside the Basic Multilingual Plane
			// counts twice.
			return result.set(value.getValue().length());
		}
		// Any value other than a list or a string gives the undefined value.
		finish();
		return NullValue.INSTANCE;
	}
}
