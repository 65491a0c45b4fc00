package C;

import app.ui.MinFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for min/2.
 */
public class kY extends MinFunction {
	/**
	 * Shares MinFunction with oU, and neither adds code, so min/2 behaviour is MinFunction's
	 * alone.
	 */
	public kY(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
