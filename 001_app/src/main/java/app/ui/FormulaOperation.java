/*
 * Binary formula operation that merges two terms through TermOps.combine; setDebug does nothing.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class FormulaOperation extends CompilerNode implements Operation {
	public FormulaOperation(CindyScriptCompiler c) {
		super(c);
	}
	
	@Override
	public Term apply(Term arg1, Term arg2) {
		return TermOps.combine (arg1, arg2);
	}

	@Override
	public void setDebug(boolean b) {
		// no op
	}

}
