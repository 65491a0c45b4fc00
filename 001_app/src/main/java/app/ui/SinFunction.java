package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * sin(z), entry by entry for a list.
 */
public class SinFunction extends BinaryOp {
	public SinFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void apply(Complex result, Complex argument) {
		// Works on a single number; the result is written into result, not returned.
		result.setSin(argument);
	}
}
