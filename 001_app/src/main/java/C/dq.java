package C;

import app.ui.SplitFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for tokenize/2.
 */
public class dq extends SplitFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to SplitFunction.
	 */
	public dq(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
