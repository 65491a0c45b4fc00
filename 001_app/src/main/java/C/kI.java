package C;

import app.ui.RedFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for red/1.
 */
public class kI extends RedFunction {
	/**
	 * Forwards the compiler, so red/1 is RedFunction's behaviour with no overrides.
	 */
	public kI(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
