package C;

import app.ui.LengthFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for length/1.
 */
public class tS extends LengthFunction {
	/**
	 * Forwards the compiler only, so length/1 behaves exactly as LengthFunction does.
	 */
	public tS(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
