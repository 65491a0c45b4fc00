package C;

import app.ui.SubListFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for submatrix/3.
 */
public class aY extends SubListFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to SubListFunction.
	 */
	public aY(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
