package C;

import app.ui.RepeatFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for repeat/3.
 */
public class bM extends RepeatFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to RepeatFunction.
	 */
	public bM(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
