package C;

import app.ui.ComplexPartFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for complex/1.
 */
public class dd extends ComplexPartFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ComplexPartFunction.
	 */
	public dd(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
