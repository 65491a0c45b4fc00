package C;

import app.ui.CosFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for cos/1.
 */
public class eJ extends CosFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to CosFunction.
	 */
	public eJ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
