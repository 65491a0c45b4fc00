package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * if(condition, a, b): a if the condition is true, else b.
 */
public class IfElseFunction extends AbstractFormulaCommand {
	public IfElseFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value condition = children[0].evaluate();
		// Any precedence but 1 ends the evaluation with null, and no branch is evaluated.
		if (condition.getPrecedence() != 1) {
			finish();
			return NullValue.INSTANCE;
		}
		// Only the chosen branch is evaluated, so the other one's effects never happen.
		return ((BooleanResult) condition).isTrue() ? children[1].evaluate() : children[2].evaluate();
	}
}
