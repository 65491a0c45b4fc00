/*
 * Returns the dispatcher's currentValue, wrapped as a script value, on each evaluation.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ValueOperator extends AbstractFormulaCommand {
	public ValueOperator(CindyScriptCompiler cd) {
		super(cd);
	}

	@Override
	public Value evaluate() {
		return wrap(context.getDispatcher().currentValue);
	}
}
