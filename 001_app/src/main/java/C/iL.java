package C;

import app.ui.ExactRootFormatter;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for guess/1, pslq/1.
 */
public class iL extends ExactRootFormatter {
	/**
	 * Declares nothing of its own; the compiler goes straight to ExactRootFormatter.
	 */
	public iL(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
