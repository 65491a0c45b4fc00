/*
 * Binary script element whose apply adds its two terms with TermOps.add; setEnabled ignores its
 * argument.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ArithmeticFunction
extends BinaryScriptElement
{

	public ArithmeticFunction(CindyScriptCompiler f) {
		super(f);
	}

	public Term apply(Term a, Term b) {
		return TermOps.add(a, b);
	}
	
	public void setEnabled(boolean enabled) {
		// empty
	}
}
