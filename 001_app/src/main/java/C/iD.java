package C;

import app.ui.LocalBindingFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for eval/1.
 */
public class iD extends LocalBindingFormula {
	/**
	 * Declares nothing of its own; the compiler goes straight to LocalBindingFormula.
	 */
	public iD(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
