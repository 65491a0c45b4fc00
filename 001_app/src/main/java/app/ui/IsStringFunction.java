/*
 * Script predicate isstring: check sets the result true only when the value's precedence code is
 * 13.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * isstring(x): true for a string.
 */
public class IsStringFunction extends BooleanSetter {
	public IsStringFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void check(BooleanResult result, Value value) {
		result.value = value.getPrecedence() == 13;
	}
}
