package C;

import app.ui.DateFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for date/0.
 */
public class wg extends DateFunction {
	/**
	 * Adds nothing to DateFunction; all behaviour is inherited from there.
	 */
	public wg(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
