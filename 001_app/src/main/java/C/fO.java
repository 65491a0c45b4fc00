package C;

import app.ui.MassDragFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawforces/1.
 */
public class fO extends MassDragFormula {
	/**
	 * Declares nothing of its own; the compiler goes straight to MassDragFormula.
	 */
	public fO(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
