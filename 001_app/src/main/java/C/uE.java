package C;

import app.ui.CrossFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for map/2.
 */
public class uE extends CrossFunction {
	/**
	 * Forwards the compiler to CrossFunction. map/4 and map/6 use other superclasses.
	 */
	public uE(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
