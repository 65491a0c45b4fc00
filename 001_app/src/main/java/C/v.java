package C;

import app.ui.FormulaOperation;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for max/2.
 */
public class v extends FormulaOperation {
	/**
	 * Adds nothing to FormulaOperation; all behaviour is inherited from there.
	 */
	public v(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
