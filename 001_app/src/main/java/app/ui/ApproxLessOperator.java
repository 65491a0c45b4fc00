package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives ComplexComparator: the operator ~< (less by more than 1e-10).
 */
public class ApproxLessOperator extends ComplexComparator {
	public ApproxLessOperator(CindyScriptCompiler compiler) {
		// Adds nothing; all of the operator's behaviour is in ComplexComparator.
		super(compiler);
	}
}
