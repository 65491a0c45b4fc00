/*
 * A script loop that evaluates the body while the condition value is valid and the command is not
 * aborted, and returns the last body result.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class WhileCommand extends AbstractFormulaCommand {

	public WhileCommand(CindyScriptCompiler p) {
		super(p);
	}

	@Override
	public Value evaluate() {
		Value condition = args[0].evaluate();
		Value result = NullValue.INSTANCE;
		while(condition.isValid() && !isAborted()) {
			result=args[1].evaluate();
			condition = args[0].evaluate();
		}
		return result;
	}
}
