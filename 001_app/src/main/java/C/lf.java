package C;

import app.ui.BlueFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for blue/1.
 */
public class lf extends BlueFunction {
	/**
	 * Hands the compiler to BlueFunction, and no behaviour is overridden here.
	 */
	public lf(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
