package C;

import app.ui.RandomComplexFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for random/0.
 */
public class gi extends RandomComplexFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to RandomComplexFunction.
	 */
	public gi(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
