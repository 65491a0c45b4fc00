package C;

import app.ui.ClampFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for green/1.
 */
public class bZ extends ClampFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ClampFunction.
	 */
	public bZ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
