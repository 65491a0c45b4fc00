/*
 * Script operator that unwraps a list: if the first child resolves to type 14, the list's
 * getResult is returned. Otherwise finish() is called and Constants.INSTANCE is returned.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ValueFunction extends OperatorBase {

	public ValueFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		if (arguments[0].isUndefined()) {
			return Constants.INSTANCE;
		}

		Term term = resolveArgument(children[0]);

		if (term.getType() == 14) {
			return ((ListValue) term).getResult();
		}

		finish();
		return Constants.INSTANCE;
	}
}
