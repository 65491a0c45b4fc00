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
		for (int i = 0; i < list.size() && list.size() > 1; i++) {
			result.add(tuple(list, new int[] { i, (i + 1) % list.size() }));
		}
		return result;
	}

	private static ListValue tuple(ListValue list, int[] indices) {
		ListValue tuple = new ListValue();
		for (int i = 0; i < indices.length; i++) {
			tuple.add(list.get(indices[i]));
		}
		return tuple;
	}
}
