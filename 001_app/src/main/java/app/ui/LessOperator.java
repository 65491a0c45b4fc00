package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives ComplexComparator2: the operator <.
 */
public class LessOperator extends ComplexComparator2 {
	public LessOperator(CindyScriptCompiler compiler) {
		// Adds nothing of its own; the comparison is all in ComparisonFunction.
		super(compiler);
	}
}
