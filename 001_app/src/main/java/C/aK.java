package C;

import app.ui.QuadFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for crossratio/4.
 */
public class aK extends QuadFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to QuadFunction.
	 */
	public aK(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
