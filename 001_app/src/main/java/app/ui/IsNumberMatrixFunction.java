/*
 * Script predicate isnumbermatrix: true for a value with precedence 14 that is a number matrix.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * isnumbermatrix(x): true for a matrix of numbers.
 */
public class IsNumberMatrixFunction extends BooleanSetter {
	public IsNumberMatrixFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void check(BooleanResult result, Value value) {
		// The && skips the ListValue cast for any other precedence, so those values give false.
		result.value = value.getPrecedence() == 14 && ((ListValue) value).isNumberMatrix();
	}
}
