package C;

import app.ui.ConjugateFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for conjugate/1.
 */
public class gq extends ConjugateFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ConjugateFunction.
	 */
	public gq(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
