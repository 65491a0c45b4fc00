package C;

import app.ui.PropertyFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for key/0.
 */
public class dZ extends PropertyFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to PropertyFunction.
	 */
	public dZ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
