package C;

import app.ui.ArithmeticFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for sum/3.
 */
public class eD extends ArithmeticFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ArithmeticFunction.
	 */
	public eD(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
