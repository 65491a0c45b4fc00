package C;

import app.ui.ListIndexFunction2;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for row/2.
 */
public class iM extends ListIndexFunction2 {
	/**
	 * Declares nothing of its own; the compiler goes straight to ListIndexFunction2.
	 */
	public iM(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
