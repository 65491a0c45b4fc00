package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The operator "<:": the left value put in front of the right list.
 */
public class PrependOperator extends OperatorBase {
	public PrependOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value element = resolveArgument(children[0]);
		Value list = resolveArgument(children[1]);
		// Anything but a list on the right yields Constants.INSTANCE; any left value is accepted,
		// list or not.
		if (list.getPrecedence() != 14) {
			finish();
			return Constants.INSTANCE;
		}
		ListValue result = (ListValue) list.self();
		result.add(0, element);
		return result;
	}
}
