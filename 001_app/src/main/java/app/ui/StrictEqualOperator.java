package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives PairFunction: the operator =:= (the same value and kind).
 */
public class StrictEqualOperator extends PairFunction {
	public StrictEqualOperator(CindyScriptCompiler compiler) {
		// Adds nothing to PairFunction; all of its behaviour comes from there.
		super(compiler);
	}
}
