package C;

import app.ui.NotFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for not/1.
 */
public class nn extends NotFunction {
	/**
	 * Forwards the compiler only, and not/1 comes wholly from NotFunction.
	 */
	public nn(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
