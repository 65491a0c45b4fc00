package C;

import app.ui.ListIndexFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for matrixrowcolumn/1.
 */
public class aX extends ListIndexFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ListIndexFunction.
	 */
	public aX(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
