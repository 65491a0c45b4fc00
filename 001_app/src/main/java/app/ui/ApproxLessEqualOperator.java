package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives ComparisonFunctions: the operator ~<= (less or equal, with a tolerance of 1e-10).
 */
public class ApproxLessEqualOperator extends ComparisonFunctions {
	public ApproxLessEqualOperator(CindyScriptCompiler compiler) {
		// Adds nothing; all of the operator's behaviour is in ComparisonFunctions.
		super(compiler);
	}
}
