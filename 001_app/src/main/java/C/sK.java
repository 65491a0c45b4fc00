package C;

import app.ui.SortFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for sort/2.
 */
public class sK extends SortFunction {
	/**
	 * Forwards the compiler only, and sort/2 comes wholly from SortFunction.
	 */
	public sK(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
