package C;

import app.ui.AllConicsFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for allconics/0.
 */
public class gR extends AllConicsFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to AllConicsFunction.
	 */
	public gR(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
