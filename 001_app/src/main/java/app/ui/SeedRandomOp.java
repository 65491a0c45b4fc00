/*
 * Binary operation that reseeds the shared random source from the truncated real part of its
 * second operand, 3.9 giving 3, and zeroes its result.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class SeedRandomOp extends BinaryOp {

	public SeedRandomOp(CindyScriptCompiler compiler) {
		super(compiler);
	}

	@Override
	public void apply(Complex r, Complex s) {
		RandomSource.instance.setSeed((long) s.re);
		r.set(0.0, 0.0);
	}
}
