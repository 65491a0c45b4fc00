package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives AssignOperator2: the operator := (defines a function or a variable's expression).
 */
public class DefineOperator extends AssignOperator2 {
	/**
	 * Adds nothing; the operator behaves exactly as AssignOperator2.
	 */
	public DefineOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
