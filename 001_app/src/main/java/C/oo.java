package C;

import app.ui.IsNumberMatrixFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isnumbermatrix/1.
 */
public class oo extends IsNumberMatrixFunction {
	/**
	 * Passes the compiler on, so isnumbermatrix/1 is inherited entirely.
	 */
	public oo(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
