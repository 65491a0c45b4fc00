package C;

import app.ui.ForAllFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for forall/3.
 */
public class gf extends ForAllFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ForAllFunction.
	 */
	public gf(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
