package C;

import app.ui.ComplexFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for pointsize/1.
 */
public class dP extends ComplexFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ComplexFunction.
	 */
	public dP(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
