package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * A binary formula operation that hands both terms to TermOps.combine.
 */
public class FormulaOperation extends AbstractFoldFunction implements Operation {
	public FormulaOperation(CindyScriptCompiler c) {
		super(c);
	}
	
	@Override
	public Term combineNumbers(Term arg1, Term arg2) {
		return TermOps.combine (arg1, arg2);
	}

	/**
	 * The infix flag has no meaning for this function.
	 */
	@Override
	public void setFlag(boolean b) {
		// no op
	}

}
