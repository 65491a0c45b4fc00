package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class RangeCommand extends OperatorBase {

	public RangeCommand(CindyScriptCompiler p) {
		super(p);
	}

	@Override
	public Value evaluate() {
                // Checks isZero before evaluating, so neither argument is evaluated in that case.
                if (children[0].isZero()||children[1].isZero()) {
		    return Constants.INSTANCE;
                }
		Term start = children[0].evaluate();
		Term end = children[1].evaluate();

		if (start.getPrecedence() != 2 || end.getPrecedence() != 2) {
			return Constants.INSTANCE;
		}

		ListValue result = createListValue();
		// Bounds are truncated and both are included: 2.9 to 5 gives [2, 3, 4, 5].
		int a=(int)((Complex)start).re;
		int b=(int)((Complex)end).re;
		
		// A reversed range returns Constants rather than an empty list.
		if (b<a) return Constants.INSTANCE;
		
		for (int i=a;i<=b;i++) {
			result.add(new Complex(i));
		}
		return result;
	}
}
