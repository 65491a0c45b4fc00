package C;

import app.ui.ArctanFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for arctan/1.
 */
public class pd extends ArctanFunction {
	/**
	 * Forwards the compiler, so arctan/1 behaves exactly as ArctanFunction does.
	 */
	public pd(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
