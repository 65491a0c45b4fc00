package C;

import app.ui.MouseFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for mouse/0.
 */
public class gO extends MouseFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to MouseFunction.
	 */
	public gO(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
