package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * java(x): the value as the Java object it is, as a string.
 */
public class JavaFunction extends AbstractFormulaCommand {
	public JavaFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = evaluateArgument(children[0]);
		return new StringValue(compiler, value.getClass().getName() + ": " + value.toString());
	}
}
