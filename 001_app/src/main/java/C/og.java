package C;

import app.ui.JavaFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for java/1.
 */
public class og extends JavaFunction {
	/**
	 * Forwards the compiler only, and java/1 behaves entirely as JavaFunction does.
	 */
	public og(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
