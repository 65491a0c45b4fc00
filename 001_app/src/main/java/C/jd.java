package C;

import app.ui.DispatcherFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for curkernel/0.
 */
public class jd extends DispatcherFunction {
	/**
	 * Hands the compiler to DispatcherFunction, and nothing here alters the inherited behaviour.
	 */
	public jd(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
