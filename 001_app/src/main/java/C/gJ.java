package C;

import app.ui.JoinFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for parallel/2, para/2.
 */
public class gJ extends JoinFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to JoinFunction.
	 */
	public gJ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
