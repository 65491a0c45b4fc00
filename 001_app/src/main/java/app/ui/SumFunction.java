package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * Binary operator that combines numbers via TermOps and concatenates strings.
 */
public class SumFunction extends AbstractFoldFunction {
	public SumFunction(CindyScriptCompiler cs) {
		super(cs);
	}

	public Term combineNumbers(Term a, Term b) {
		return TermOps.add(a, b);
	}

	/**
	 * Appends b's text to a and returns a itself. The caller's a is changed in place.
	 */
	public Value combineMatrices(StringValue a, StringValue b) {
		a.value += b.value;
		return a;
	}

}
