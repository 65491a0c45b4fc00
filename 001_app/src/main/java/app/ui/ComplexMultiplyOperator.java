/*
 * Binary operator for complex multiplication: apply calls multiply on the first operand with the
 * second.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexMultiplyOperator extends BinaryOp {
	public ComplexMultiplyOperator(CindyScriptCompiler cd) {
		super(cd);
	}

	@Override
	public void apply(Complex a, Complex b) {
		a.multiply(b);
	}
}
