package C;

import app.ui.QuadFormulaFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for map/4.
 */
public class jo extends QuadFormulaFunction {
	/**
	 * Forwards the compiler only. The map/4 logic lives entirely in QuadFormulaFunction, while
	 * map/2 and map/6 use other superclasses.
	 */
	public jo(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
