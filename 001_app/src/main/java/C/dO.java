package C;

import app.ui.ClearFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for gsave/0.
 */
public class dO extends ClearFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ClearFunction.
	 */
	public dO(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
