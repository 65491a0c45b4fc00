package C;

import app.ui.ArccosFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for arccos/1.
 */
public class nZ extends ArccosFunction {
	/**
	 * Forwards the compiler only, so arccos/1 behaves as ArccosFunction does.
	 */
	public nZ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
