package C;

import app.ui.KeysFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for keys/1.
 */
public class fD extends KeysFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to KeysFunction.
	 */
	public fD(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
