package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives ComparisonFunction: the operator <=.
 */
public class LessEqualOperator extends ComparisonFunction {
	public LessEqualOperator(CindyScriptCompiler compiler) {
		// Adds nothing of its own; the comparison is all in ComparisonFunction.
		super(compiler);
	}
}
