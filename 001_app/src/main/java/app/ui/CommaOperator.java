package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The operator ",": evaluates like ";" and prints as "a,b".
 */
public class CommaOperator extends TupleFunction {
	/**
	 * Nothing is overridden; evaluation comes entirely from TupleFunction.
	 */
	public CommaOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
