/*
 * Builds the one-column matrix for columnmatrix(v): a list argument becomes a list of one-entry
 * rows, and any other argument yields the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * columnmatrix(v): the matrix with v as its one column.
 */
public class ColumnMatrixFunction extends AbstractFormulaCommand {
	public ColumnMatrixFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		// Only a value of precedence 14 goes on to the ListValue cast below; any other value ends
		// the call through finish().
		if (value.getPrecedence() != 14) {
			finish();
			return NullValue.INSTANCE;
		}
		ListValue list = (ListValue) value;
		ListValue result = newList();
		// Each entry becomes a row of its own, so [1, 2, 3] gives [[1], [2], [3]], and an empty
		// list gives an empty result.
		for (int i = 0; i < list.size(); i++) {
			ListValue row = new ListValue();
			row.add(list.get(i));
			result.add(row);
		}
		return result;
	}
}
