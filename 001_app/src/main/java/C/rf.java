package C;

import app.ui.ValueFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for inverse/1.
 */
public class rf extends ValueFunction {
	/**
	 * Passes the compiler on, and inverse/1 comes entirely from ValueFunction.
	 */
	public rf(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
