/*
 * Wraps an argument of precedence 14 as the single entry of a new list; any other argument
 * finishes evaluation and gives the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * rowmatrix(v): the matrix with v as its one row.
 */
public class RowMatrixFunction extends AbstractFormulaCommand {
	public RowMatrixFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		if (value.getPrecedence() != 14) {
			finish();
			return NullValue.INSTANCE;
		}
		ListValue result = newList();
		result.add(value.self());
		return result;
	}
}
