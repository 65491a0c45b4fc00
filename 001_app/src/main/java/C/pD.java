package C;

import app.ui.ClearOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for clear/0.
 */
public class pD extends ClearOperator {
	/**
	 * Passes the compiler on, so clear/0 comes entirely from ClearOperator.
	 */
	public pD(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
