package C;

import app.ui.TanFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for tan/1.
 */
public class af extends TanFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to TanFunction.
	 */
	public af(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
