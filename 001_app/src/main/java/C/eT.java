package C;

import app.ui.IndexFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for column/2.
 */
public class eT extends IndexFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to IndexFunction.
	 */
	public eT(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
