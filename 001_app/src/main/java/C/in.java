package C;

import app.ui.ForLoopFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for repeat/2.
 */
public class in extends ForLoopFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ForLoopFunction.
	 */
	public in(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
