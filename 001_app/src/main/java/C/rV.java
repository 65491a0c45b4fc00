package C;

import app.ui.ContainsOp;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for contains/2.
 */
public class rV extends ContainsOp {
	/**
	 * Forwards the compiler only, so contains/2 behaves exactly as ContainsOp does.
	 */
	public rV(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
