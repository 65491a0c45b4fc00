package C;

import app.ui.AssignOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for preference/2.
 */
public class hI extends AssignOperator {
	/**
	 * Declares nothing of its own; the compiler goes straight to AssignOperator.
	 */
	public hI(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
