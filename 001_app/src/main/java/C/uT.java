package C;

import app.ui.EvalFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for round/1.
 */
public class uT extends EvalFunction {
	/**
	 * Forwards the compiler only, and round/1 is handled entirely by EvalFunction.
	 */
	public uT(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
