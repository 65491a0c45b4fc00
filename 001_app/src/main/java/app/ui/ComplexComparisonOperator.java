/*
 * Base for binary comparisons: both operands are evaluated, and two finite complex numbers or two
 * strings go to the subclass's compare method, whose answer is wrapped in a boolean result.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public abstract class ComplexComparisonOperator extends OperatorBase {

    public ComplexComparisonOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

	public Value evaluate() {
		Term v1 = arguments[0].evaluate();
		Term v2 = arguments[1].evaluate();
		// type 2: complex numbers
		if (v1.getType() == 2 && v2.getType() == 2) {
			BooleanResult r = createBoolean();
			Complex x1 = (Complex) v1;
			Complex x2 = (Complex) v2;
			// A non-finite operand on either side yields undefined rather than false.
			if (!x1.isFinite() || !x2.isFinite()) {
				return Constants.UNDEFINED;
			}
			r.setValue(compareComplex(x1, x2));
			return r;
		}

		// type 13: strings
		if (v1.getType() == 13 && v2.getType() == 13) {
			BooleanResult r = createBoolean();
			r.setValue(compareStrings(((StringValue) v1).value, ((StringValue) v2).value));
			return r;
		}
		// Mixed pairs, such as a number with a string, and all other types give undefined.
		return Constants.UNDEFINED;
	}

	public abstract boolean compareStrings(String v1, String v2);

	public abstract boolean compareComplex(Complex v1, Complex v2);

}
