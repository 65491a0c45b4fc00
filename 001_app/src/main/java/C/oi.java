package C;

import app.ui.ScaleFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for scale/1.
 */
public class oi extends ScaleFunction {
	/**
	 * Forwards the compiler, so scale/1 comes wholly from ScaleFunction.
	 */
	public oi(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
