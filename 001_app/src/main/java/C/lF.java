package C;

import app.ui.ClearTextFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for clearconsole/0.
 */
public class lF extends ClearTextFunction {
	/**
	 * Passes the compiler on, so clearconsole/0 is ClearTextFunction's behaviour unchanged.
	 */
	public lF(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
