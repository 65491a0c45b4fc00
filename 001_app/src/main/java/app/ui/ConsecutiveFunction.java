/*
 * Evaluates consecutive(list) by collecting list.pick(i, i+1) for each neighbouring index into a
 * new list; a value failing the precedence check yields the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * consecutive(list): the pairs of neighbouring entries: [a,b,c] gives [[a,b],[b,c]].
 */
public class ConsecutiveFunction extends AbstractFormulaCommand {
	public ConsecutiveFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		if (value.getPrecedence() != 14) {
			finish();
			return NullValue.INSTANCE;
		}
		ListValue list = (ListValue) value;
		ListValue result = newList();
		// Stops before the last index: three entries give pairs (0,1),(1,2); zero or one entry
		// gives an empty list.
		for (int i = 0; i + 1 < list.size(); i++) {
			result.add(list.pick(i, i + 1));
		}
		return result;
	}
}
