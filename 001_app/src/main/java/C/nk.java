package C;

import app.ui.ValueOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for mover/0.
 */
public class nk extends ValueOperator {
	/**
	 * Passes the compiler on, so mover/0 behaviour is ValueOperator's unchanged.
	 */
	public nk(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
