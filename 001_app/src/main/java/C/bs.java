package C;

import app.ui.ForEachFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for apply/2.
 */
public class bs extends ForEachFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ForEachFunction.
	 */
	public bs(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
