package C;

import app.ui.IsComplexFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for iscomplex/1.
 */
public class tM extends IsComplexFunction {
	/**
	 * Forwards the compiler, so iscomplex/1 is IsComplexFunction's behaviour unchanged.
	 */
	public tM(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
