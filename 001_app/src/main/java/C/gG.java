package C;

import app.ui.ElementsFilterFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for incidences/1.
 */
public class gG extends ElementsFilterFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ElementsFilterFunction.
	 */
	public gG(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
