package C;

import app.ui.AngleFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for arctan2/2.
 */
public class mf extends AngleFunction {
	/**
	 * Passes the compiler on, and arctan2/2 comes entirely from AngleFunction.
	 */
	public mf(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
