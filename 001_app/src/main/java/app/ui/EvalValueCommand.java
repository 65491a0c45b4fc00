package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * Returns the dispatcher's session, or Constants when there is none or the evaluation was aborted.
 */
public class EvalValueCommand extends OperatorBase {

	public EvalValueCommand(CindyScriptCompiler p) {
		super(p);
	}

	@Override
	public Value evaluate() {
		// An aborted run returns Constants without reading the session.
		if (checkAborted()) {
			return Constants.INSTANCE;
		}

		if (context.getDispatcher().session != null) {
			return context.getDispatcher().session;
		}
		return Constants.INSTANCE;
	}
}
