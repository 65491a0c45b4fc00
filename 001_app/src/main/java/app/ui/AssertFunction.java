package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * assert(condition, message): prints the message in the console if the condition is not true.
 */
public class AssertFunction extends AbstractFormulaCommand {
	public AssertFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value condition = children[0].evaluate();
		// Only while the context is active; any value other than the boolean true, a number
		// included, prints the message.
		if (((Context) context).active && !(condition.getPrecedence() == 1 && ((BooleanResult) condition).isTrue())) {
			context.getConsole().println(evaluateArgument(children[1]).format(context.getEnvironment().elementViews));
		}
		return NullValue.INSTANCE;
	}
}
