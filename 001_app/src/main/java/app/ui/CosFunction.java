package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * cos(z), entry by entry for a list.
 */
public class CosFunction extends BinaryOp {
	public CosFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	/**
	 * Writes into result rather than returning a value; for example, cos(0) gives 1.
	 */
	public void apply(Complex result, Complex argument) {
		result.setCos(argument);
	}
}
