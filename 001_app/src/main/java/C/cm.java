package C;

import app.ui.ModuloFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for mod/2.
 */
public class cm extends ModuloFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ModuloFunction.
	 */
	public cm(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
