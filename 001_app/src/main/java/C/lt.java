package C;

import app.ui.DerivativeFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for d/2.
 */
public class lt extends DerivativeFunction {
	/**
	 * Passes the compiler on, so d/2 behaves exactly as DerivativeFunction does.
	 */
	public lt(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
