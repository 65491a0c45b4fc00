package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * arccos(z), an angle; entry by entry for a list.
 */
public class ArccosFunction extends BinaryOp {
	public ArccosFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void apply(Complex result, Complex argument) {
		// Tagged with unit 3, so the result is an angle, not a plain number.
		result.setArccos(argument).setUnit(3);
	}
}
