package C;

import app.ui.ScriptEvaluator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for product/1.
 */
public class dr extends ScriptEvaluator {
	/**
	 * Declares nothing of its own; the compiler goes straight to ScriptEvaluator.
	 */
	public dr(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
