package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * min(list), min(list, expr), min(list, x, expr): the smallest entry (or value of expr) by the
 * real part; lists entry by entry.
 */
public class MinFunction extends CompilerNode {
	public MinFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	/**
	 * Entries are combined two at a time, and TermOps.min decides which one is kept.
	 */
	public Term apply(Term a, Term b) {
		return TermOps.min(a, b);
	}
}
