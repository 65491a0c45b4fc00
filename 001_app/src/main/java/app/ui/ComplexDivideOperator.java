/*
 * Binary operator for complex division: apply calls divide on the first operand with the second.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexDivideOperator extends BinaryOp {
	public ComplexDivideOperator(CindyScriptCompiler cd) {
		super(cd);
	}

	@Override
	public void apply(Complex c, Complex complex2) {
		c.divide(complex2);
	}
}
