package C;

import app.ui.ListFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for freevariables/1.
 */
public class pV extends ListFunction {
	/**
	 * Forwards the compiler only, so freevariables/1 is ListFunction's behaviour unchanged.
	 */
	public pV(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
