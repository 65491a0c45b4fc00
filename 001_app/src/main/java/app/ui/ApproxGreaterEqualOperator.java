package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives GreaterEqualFormula: the operator ~>= (greater or equal, with a tolerance of 1e-10).
 */
public class ApproxGreaterEqualOperator extends GreaterEqualFormula {
	public ApproxGreaterEqualOperator(CindyScriptCompiler compiler) {
		// Adds nothing; all of the operator's behaviour is in GreaterEqualFormula.
		super(compiler);
	}
}
