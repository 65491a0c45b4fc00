package C;

import app.ui.IsEvenFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for iseven/1.
 */
public class oJ extends IsEvenFunction {
	/**
	 * Passes the compiler on, and iseven/1 is IsEvenFunction's behaviour unchanged.
	 */
	public oJ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
