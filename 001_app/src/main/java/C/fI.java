package C;

import app.ui.ListResultFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for color/1.
 */
public class fI extends ListResultFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ListResultFunction.
	 */
	public fI(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
