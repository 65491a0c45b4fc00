package C;

import app.ui.StringReplaceFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for replace/2.
 */
public class dE extends StringReplaceFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to StringReplaceFunction.
	 */
	public dE(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
