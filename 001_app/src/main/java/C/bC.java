package C;

import app.ui.MinFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for min/1.
 */
public class bC extends MinFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to MinFunction.
	 */
	public bC(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
