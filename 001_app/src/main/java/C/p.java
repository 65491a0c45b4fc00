package C;

import app.ui.CurrentElementOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for curview/0.
 */
public class p extends CurrentElementOperator {
	/**
	 * Forwards the compiler only, and curview/0 is CurrentElementOperator's behaviour.
	 */
	public p(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
