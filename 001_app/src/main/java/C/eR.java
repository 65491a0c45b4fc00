package C;

import app.ui.UnwrapFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for ceil/1.
 */
public class eR extends UnwrapFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to UnwrapFunction.
	 */
	public eR(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
