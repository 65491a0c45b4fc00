package C;

import app.ui.ComplexNormFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for abs/1.
 */
public class dJ extends ComplexNormFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ComplexNormFunction.
	 */
	public dJ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
