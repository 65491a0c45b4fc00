package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class WhileCommand extends OperatorBase {

	public WhileCommand(CindyScriptCompiler p) {
		super(p);
	}

	@Override
	public Value evaluate() {
		// The condition is checked before each pass, so the body may never run.
		Value condition = children[0].evaluate();
		Value result = Constants.INSTANCE;
		// Checked on every pass, so an abort stops the loop.
		while(condition.isValid() && !checkAborted()) {
			result=children[1].evaluate();
			condition = children[0].evaluate();
		}
		// The value of the last pass, or Constants if the body never ran.
		return result;
	}
}
