package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * arctan(z), an angle; entry by entry for a list.
 */
public class ArctanFunction extends BinaryOp {
	public ArctanFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void apply(Complex result, Complex argument) {
		// Tagged with unit 3, so the result is an angle, not a plain number.
		result.setArctan(argument).setUnit(3);
	}
}
