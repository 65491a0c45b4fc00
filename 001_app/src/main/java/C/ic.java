package C;

import app.ui.HsbToRgbFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for hue/1.
 */
public class ic extends HsbToRgbFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to HsbToRgbFunction.
	 */
	public ic(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
