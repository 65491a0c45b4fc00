/*
 * A script command that returns the list of integers from its first numeric argument to its
 * second, inclusive.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class RangeCommand extends AbstractFormulaCommand {

	public RangeCommand(CindyScriptCompiler p) {
		super(p);
	}

	@Override
	public Value evaluate() {
                // If either argument's isZero holds, NullValue is returned before anything is
                // evaluated.
                if (args[0].isZero()||args[1].isZero()) {
		    return NullValue.INSTANCE;
                }
		Term start = args[0].evaluate();
		Term end = args[1].evaluate();

		if (start.getPrecedence() != 2 || end.getPrecedence() != 2) {
			return NullValue.INSTANCE;
		}

		ListValue result = newList();
		// The bounds truncate toward zero, so 1.7 to 4.2 gives 1, 2, 3, 4; an end below the start
		// returns NullValue.
		int a=(int)((Complex)start).re;
		int b=(int)((Complex)end).re;
		
		if (b<a) return NullValue.INSTANCE;
		
		for (int i=a;i<=b;i++) {
			result.add(new Complex(i));
		}
		return result;
	}
}
