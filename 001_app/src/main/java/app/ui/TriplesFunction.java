/*
 * Evaluates its single argument and, when that value passes the precedence check, collects the
 * pick of every index triple i < j < k into a new list.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * triples(list): every unordered triple of entries in list order: [a,b,c,d] gives
 * [[a,b,c],[a,b,d],[a,c,d],[b,c,d]].
 */
public class TriplesFunction extends AbstractFormulaCommand {
	public TriplesFunction(CindyScriptCompiler compiler) {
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
		// Indices strictly increase, so each triple appears once; n entries give n(n-1)(n-2)/6
		// triples, and fewer than three give an empty list.
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				for (int k = j + 1; k < list.size(); k++) {
					result.add(list.pick(i, j, k));
				}
			}
		}
		return result;
	}
}
