package C;

import app.ui.MinFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for min/3.
 */
public class oU extends MinFunction {
	/**
	 * Shares MinFunction with kY, so any difference between min/2 and min/3 lies in MinFunction.
	 */
	public oU(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
