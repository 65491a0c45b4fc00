package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives TupleFunction: the operator ; (evaluates both sides, gives the second).
 */
public class SequenceOperator extends TupleFunction {
	public SequenceOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
