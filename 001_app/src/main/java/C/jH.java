package C;

import app.ui.IsOddFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isodd/1.
 */
public class jH extends IsOddFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to IsOddFunction.
	 */
	public jH(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
