package C;

import app.ui.PowerOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for pow/2.
 */
public class fC extends PowerOperator {
	/**
	 * Declares nothing of its own; the compiler goes straight to PowerOperator.
	 */
	public fC(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
