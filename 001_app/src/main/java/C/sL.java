package C;

import app.ui.RandomFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for random/1.
 */
public class sL extends RandomFunction {
	/**
	 * Forwards the compiler, so random/1 behaves exactly as RandomFunction does.
	 */
	public sL(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
