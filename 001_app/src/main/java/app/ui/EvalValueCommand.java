/*
 * A script command that returns the dispatcher's session value, or NullValue when aborted or when
 * no session is set.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class EvalValueCommand extends AbstractFormulaCommand {

	public EvalValueCommand(CindyScriptCompiler p) {
		super(p);
	}

	@Override
	public Value evaluate() {
		if (isAborted()) {
			return NullValue.INSTANCE;
		}

		if (context.getDispatcher().session != null) {
			return context.getDispatcher().session;
		}
		return NullValue.INSTANCE;
	}
}
