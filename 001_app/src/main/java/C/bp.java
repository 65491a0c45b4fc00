package C;

import app.ui.ElementFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for text/1.
 */
public class bp extends ElementFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ElementFunction.
	 */
	public bp(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
