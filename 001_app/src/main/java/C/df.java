package C;

import app.ui.CommitFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for grestore/0.
 */
public class df extends CommitFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to CommitFunction.
	 */
	public df(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
