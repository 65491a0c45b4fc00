/*
 * Script function that turns its single argument into text using the environment's number format.
 * It returns the null value when the argument is undefined.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ElementFunction extends AbstractFormulaCommand {
	public ElementFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	@Override
	public Value evaluate() {
		if (arguments[0].isUndefined()) {
			return NullValue.INSTANCE;
		}
		if (!evaluateArgument(arguments[0]).isUndefined()) {
			// The argument is evaluated a second time here, and its formatted text is stored in
			// the value that createMatrix returns.
			StringValue result = createMatrix();
			result.setValue(this.arguments[0].evaluate().format(context.getEnvironment().numberFormat));
			return result;
		}
		// This is reached only when the evaluated result is undefined and the argument node itself
		// is not.
		this.finish();

		return NullValue.INSTANCE;
	}
}
