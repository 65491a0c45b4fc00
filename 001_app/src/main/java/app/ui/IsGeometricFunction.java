package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * isgeometric(x): true for an element of the construction.
 */
public class IsGeometricFunction extends BooleanSetter {
	public IsGeometricFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void check(BooleanResult result, Value value) {
		// Kind 11 marks construction elements; every other value gives false.
		result.value = value.getPrecedence() == 11;
	}
}
