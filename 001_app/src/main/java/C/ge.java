package C;

import app.ui.ComplexQuotientFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for hermitianproduct/2, hermiteanproduct/2.
 */
public class ge extends ComplexQuotientFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ComplexQuotientFunction.
	 */
	public ge(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
