package C;

import app.ui.IfElseFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for if/3.
 */
public class qa extends IfElseFunction {
	/**
	 * Forwards the compiler only, and if/3 comes entirely from IfElseFunction.
	 */
	public qa(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
