package C;

import app.ui.SinFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for sin/1.
 */
public class kN extends SinFunction {
	/**
	 * Forwards the compiler, so sin/1 behaves exactly as SinFunction does.
	 */
	public kN(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
