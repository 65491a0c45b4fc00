package C;

import app.ui.ElementCollector;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for allpoints/0.
 */
public class pM extends ElementCollector {
	/**
	 * Forwards the compiler, and allpoints/0 behaves as ElementCollector defines.
	 */
	public pM(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
