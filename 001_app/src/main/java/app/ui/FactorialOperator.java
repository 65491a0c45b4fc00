package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives NotFormula: the operator ! (written before its operand: not).
 */
public class FactorialOperator extends NotFormula {
	public FactorialOperator(CindyScriptCompiler compiler) {
		// Adds nothing to NotFormula; the compiler is passed on unchanged.
		super(compiler);
	}
}
