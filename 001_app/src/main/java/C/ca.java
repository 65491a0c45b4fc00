package C;

import app.ui.ScriptEvaluator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for product/3.
 */
public class ca extends ScriptEvaluator {
	/**
	 * Declares nothing of its own; the compiler goes straight to ScriptEvaluator.
	 */
	public ca(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
