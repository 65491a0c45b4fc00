package C;

import app.ui.PlusOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for add/2.
 */
public class hH extends PlusOperator {
	/**
	 * Declares nothing of its own; the compiler goes straight to PlusOperator.
	 */
	public hH(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
