package C;

import app.ui.PrintlnFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for println/1.
 */
public class aF extends PrintlnFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to PrintlnFunction.
	 */
	public aF(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
