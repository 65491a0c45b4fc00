package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * tan(z), entry by entry for a list.
 */
public class TanFunction extends BinaryOp {
	public TanFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	/**
	 * Stores tan(argument) in result instead of returning a new value.
	 */
	public void apply(Complex result, Complex argument) {
		result.setTan(argument);
	}
}
