package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives BinaryFunction: the operator ==.
 */
public class EqualOperator extends BinaryFunction {
	public EqualOperator(CindyScriptCompiler compiler) {
		// Adds nothing to BinaryFunction; the compiler is passed on unchanged.
		super(compiler);
	}
}
