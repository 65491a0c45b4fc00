package C;

import app.ui.AllSpringsFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for allsprings/0.
 */
public class tJ extends AllSpringsFunction {
	/**
	 * Forwards the compiler only, so allsprings/0 behaves as AllSpringsFunction does.
	 */
	public tJ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
