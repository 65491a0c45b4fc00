package C;

import app.ui.ToBooleanFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isnumbervector/1.
 */
public class gE extends ToBooleanFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ToBooleanFunction.
	 */
	public gE(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
