package C;

import app.ui.FormulaOperation;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for max/3.
 */
public class cE extends FormulaOperation {
	/**
	 * Declares nothing of its own; the compiler goes straight to FormulaOperation.
	 */
	public cE(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
