/*
 * A script command that builds a rows-by-columns list of lists filled with complex zeros from two
 * numeric arguments.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class MatrixCommand extends AbstractFormulaCommand {

	public MatrixCommand(CindyScriptCompiler p) {
		super(p);
	}

	@Override
	public Value evaluate() {
		Term compute = args[0].evaluate();
		Term compute2 = args[1].evaluate();

		if (compute.getPrecedence() != 2 || compute2.getPrecedence() != 2) {
			// finish runs only on a type mismatch, not on the size check below.
			finish();
			return NullValue.INSTANCE;
		}
		ListValue list = newList();

		// Sizes truncate toward zero, so 2.9 gives 2 rows; a size below 1 returns NullValue.
		int rows = (int) ((Complex) compute).re;
		int columns = (int) ((Complex) compute2).re;

		if (rows < 1 || columns < 1) {
			return NullValue.INSTANCE;
		}
		for (int i = 1; i <= rows; i++) {
			ListValue l = newList();
			for (int j = 1; j <= columns; j++) {
				l.add(new Complex(0.0));
			}
			list.add(l);
		}
		return list;
	}
}
