/*
 * Script predicate islist: check sets the result true only when the value's precedence code is 14.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * islist(x): true for a list.
 */
public class IsListFunction extends BooleanSetter {
	public IsListFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void check(BooleanResult result, Value value) {
		result.value = value.getPrecedence() == 14;
	}
}
