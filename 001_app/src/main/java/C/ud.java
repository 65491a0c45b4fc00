package C;

import app.ui.EigenvaluesFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for eigenvalues/1.
 */
public class ud extends EigenvaluesFunction {
	/**
	 * Adds nothing to EigenvaluesFunction; all behaviour is inherited from there.
	 */
	public ud(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
