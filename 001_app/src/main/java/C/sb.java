package C;

import app.ui.PrintlnFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for println/0.
 */
public class sb extends PrintlnFunction {
	/**
	 * Forwards the compiler only, so println/0 is PrintlnFunction's behaviour unchanged.
	 */
	public sb(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
