package C;

import app.ui.TimeFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for time/0.
 */
public class ku extends TimeFormula {
	/**
	 * Forwards the compiler only, and TimeFormula supplies all of time/0.
	 */
	public ku(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
