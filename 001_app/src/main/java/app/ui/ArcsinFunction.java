package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * arcsin(z), an angle; entry by entry for a list.
 */
public class ArcsinFunction extends BinaryOp {
	public ArcsinFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void apply(Complex result, Complex argument) {
		// Tagged with unit 3, so the result is an angle, not a plain number.
		result.setArcsin(argument).setUnit(3);
	}
}
