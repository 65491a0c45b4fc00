package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * java(x): the value as the Java object it is (a value of type 15, like the kernel or the view).
 */
public class JavaFunction extends AbstractFormulaCommand {
	public JavaFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		// Wraps what evaluateArgument gives as is, so the script holds the object itself.
		return new ObjectValue(evaluateArgument(children[0]), compiler);
	}
}
