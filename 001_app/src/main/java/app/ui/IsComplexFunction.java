/*
 * Script predicate iscomplex: check sets the result true only when the value's precedence code is
 * 2.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * iscomplex(x): true for a number.
 */
public class IsComplexFunction extends BooleanSetter {
	public IsComplexFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void check(BooleanResult result, Value value) {
		result.value = value.getPrecedence() == 2;
	}
}
