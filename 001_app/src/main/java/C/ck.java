package C;

import app.ui.LineThroughFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for setbasis/2.
 */
public class ck extends LineThroughFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to LineThroughFunction.
	 */
	public ck(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
