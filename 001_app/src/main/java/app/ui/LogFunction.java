package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * log(z): the natural logarithm, entry by entry for a list.
 */
public class LogFunction extends BinaryOp {
	public LogFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	/**
	 * Writes log(argument) into result instead of returning a new number.
	 */
	public void apply(Complex result, Complex argument) {
		result.setLog(argument);
	}
}
