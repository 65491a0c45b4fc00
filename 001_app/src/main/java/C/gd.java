package C;

import app.ui.VectorFunction2;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for line/1.
 */
public class gd extends VectorFunction2 {
	/**
	 * Declares nothing of its own; the compiler goes straight to VectorFunction2.
	 */
	public gd(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
