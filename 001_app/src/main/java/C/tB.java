package C;

import app.ui.IsGeometricFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isgeometric/1.
 */
public class tB extends IsGeometricFunction {
	/**
	 * Passes the compiler on, and isgeometric/1 comes wholly from IsGeometricFunction.
	 */
	public tB(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
