package C;

import app.ui.ComplexArithmeticFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for sub/2.
 */
public class gv extends ComplexArithmeticFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ComplexArithmeticFunction.
	 */
	public gv(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
