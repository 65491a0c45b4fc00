package C;

import app.ui.IsStringFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isstring/1.
 */
public class uI extends IsStringFunction {
	/**
	 * Passes the compiler on, so isstring/1 behaves exactly as IsStringFunction does.
	 */
	public uI(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
