package C;

import app.ui.SecondsFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for seconds/0.
 */
public class bN extends SecondsFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to SecondsFunction.
	 */
	public bN(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
