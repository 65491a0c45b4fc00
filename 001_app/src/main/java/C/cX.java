package C;

import app.ui.CombinationsFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for pairs/1.
 */
public class cX extends CombinationsFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to CombinationsFunction.
	 */
	public cX(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
