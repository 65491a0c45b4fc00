package C;

import app.ui.RealPartFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for re/1.
 */
public class by extends RealPartFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to RealPartFunction.
	 */
	public by(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
