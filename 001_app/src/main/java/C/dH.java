package C;

import app.ui.ConcatOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for sum/2.
 */
public class dH extends ConcatOperator {
	/**
	 * Declares nothing of its own; the compiler goes straight to ConcatOperator.
	 */
	public dH(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
