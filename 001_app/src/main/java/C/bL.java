package C;

import app.ui.SortFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for sort/1.
 */
public class bL extends SortFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to SortFunction.
	 */
	public bL(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
