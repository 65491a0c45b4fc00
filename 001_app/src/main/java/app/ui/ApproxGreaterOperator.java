package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives GreaterOperator: the operator ~> (greater by more than 1e-10).
 */
public class ApproxGreaterOperator extends GreaterOperator {
	public ApproxGreaterOperator(CindyScriptCompiler compiler) {
		// Adds nothing; all of the operator's behaviour is in GreaterOperator.
		super(compiler);
	}
}
