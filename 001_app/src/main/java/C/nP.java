package C;

import app.ui.ScalarFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for floor/1.
 */
public class nP extends ScalarFunction {
	/**
	 * Passes the compiler on, so floor/1 behaves exactly as ScalarFunction does.
	 */
	public nP(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
