package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * cycle(list): the pairs of neighbouring entries and the last with the first: [a,b,c] gives
 * [[a,b],[b,c],[c,a]].
 */
public class CycleFunction extends AbstractFormulaCommand {
	public CycleFunction(CindyScriptCompiler compiler) {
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
		// size > 1 makes a one-entry list give [] rather than [[a,a]]; the modulo wraps the last
		// pair back to index 0.
		for (int i = 0; i < list.size() && list.size() > 1; i++) {
			result.add(list.pick(i, (i + 1) % list.size()));
		}
		return result;
	}
}
