package C;

import app.ui.ListFirstFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for adj/1.
 */
public class qN extends ListFirstFunction {
	/**
	 * Passes the compiler on, so adj/1 behaves as ListFirstFunction defines.
	 */
	public qN(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
