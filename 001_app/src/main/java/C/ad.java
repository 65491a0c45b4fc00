package C;

import app.ui.AndFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for and/2.
 */
public class ad extends AndFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to AndFunction.
	 */
	public ad(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
