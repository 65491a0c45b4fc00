package C;

import app.ui.IndexOfFunction2;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for indexof/3.
 */
public class aS extends IndexOfFunction2 {
	/**
	 * Declares nothing of its own; the compiler goes straight to IndexOfFunction2.
	 */
	public aS(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
