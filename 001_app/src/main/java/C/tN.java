package C;

import app.ui.IsListFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for islist/1.
 */
public class tN extends IsListFunction {
	/**
	 * Passes the compiler on, and islist/1 comes entirely from IsListFunction.
	 */
	public tN(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
