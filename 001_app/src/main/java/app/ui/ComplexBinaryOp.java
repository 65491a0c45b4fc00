/*
 * Binary operation on complex values that combines the second operand into the first in place.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexBinaryOp extends BinaryOp {
	public ComplexBinaryOp(CindyScriptCompiler c) {
		super(c);
	}

	@Override
	public void apply(Complex e, Complex f) {
		e.combine(f);
	}
}
