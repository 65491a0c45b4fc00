/*
 * Script command that turns a list argument into the list of all unordered pairs of its items. Any
 * argument that is not a list ends evaluation with the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;

public class CombinationsFunction extends AbstractFormulaCommand {

	public CombinationsFunction(CindyScriptCompiler f) {
		super(f);
	}

	public Value evaluate() {
		Term t = resolveArgument(children[0]);
		int prec = t.getPrecedence();
		// Precedence 14 is the case cast to ListValue below; anything else is rejected.
		if (prec != 14) {
			finish();
			return NullValue.INSTANCE;
		}
		ListValue result = newList();
		ArrayList vec = (ListValue)t;
		// For [a, b, c] this yields [[a, b], [a, c], [b, c]]; an empty or one-item list gives an
		// empty result.
		for (int i = 0; i < vec.size() -1; i++) {
			Value node1 = (Value) vec.get(i);			
			for (int j = i+1; j < vec.size(); j++) {				
				Value node2 = (Value) vec.get(j);				
				ArrayList pair = new ListValue();
				pair.add(node1);
				pair.add(node2);			
				result.add(pair);
			}
		}
		return result;
	}

}
