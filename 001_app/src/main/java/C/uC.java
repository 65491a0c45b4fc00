package C;

import app.ui.ReverseFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for reverse/1.
 */
public class uC extends ReverseFunction {
	/**
	 * Forwards the compiler only, and reverse/1 comes wholly from ReverseFunction.
	 */
	public uC(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
