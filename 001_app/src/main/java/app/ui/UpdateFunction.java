/*
 * Script command that resets its first argument when the context is active and the first child is
 * a StackNode. It returns the null value in every case.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class UpdateFunction extends AbstractFormulaCommand {
	public UpdateFunction(CindyScriptCompiler parser) {
		super(parser);
	}

	@Override
	public Value evaluate() {
		if ((((Context) context).active) && (children[0] instanceof StackNode)) {
			((StackNode) arguments[0]).reset();
		}
		return NullValue.INSTANCE;
	}
}
