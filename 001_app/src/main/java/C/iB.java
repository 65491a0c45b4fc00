package C;

import app.ui.CrossProductFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for meet/2.
 */
public class iB extends CrossProductFormula {
	/**
	 * Declares nothing of its own; the compiler goes straight to CrossProductFormula.
	 */
	public iB(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
