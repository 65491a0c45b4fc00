package C;

import app.ui.BooleanOrFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for or/2.
 */
public class ks extends BooleanOrFormula {
	/**
	 * Passes the compiler on, so or/2 behaviour comes wholly from BooleanOrFormula.
	 */
	public ks(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
