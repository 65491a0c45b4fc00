package C;

import app.ui.MultiplyOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for mult/2.
 */
public class cT extends MultiplyOperator {
	/**
	 * Declares nothing of its own; the compiler goes straight to MultiplyOperator.
	 */
	public cT(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
