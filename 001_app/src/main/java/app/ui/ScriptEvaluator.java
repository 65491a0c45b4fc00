/*
 * An Operation whose combine multiplies the two terms through TermOps.multiply; setDebug ignores
 * its flag.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ScriptEvaluator extends CompilerNode implements Operation {

	public ScriptEvaluator(CindyScriptCompiler interpreter) {
		super(interpreter);
	}

	public Term combine(Term result, Term result2) {

		return TermOps.multiply(result, result2);
	}

	public void setDebug(boolean b) {
	}

}
