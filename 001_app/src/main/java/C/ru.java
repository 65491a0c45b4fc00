package C;

import app.ui.ImportFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for import/1.
 */
public class ru extends ImportFunction {
	/**
	 * Passes the compiler on, so import/1 is ImportFunction's behaviour unchanged.
	 */
	public ru(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
