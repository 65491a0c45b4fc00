package C;

import app.ui.LogFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for log/1.
 */
public class fR extends LogFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to LogFunction.
	 */
	public fR(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
