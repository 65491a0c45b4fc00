package C;

import app.ui.ElementNameFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for attribute/2.
 */
public class ee extends ElementNameFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ElementNameFunction.
	 */
	public ee(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
