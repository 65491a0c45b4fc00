package C;

import app.ui.CollectElementsFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for allsegments/0.
 */
public class tY extends CollectElementsFunction {
	/**
	 * Hands the compiler to CollectElementsFunction, and allsegments/0 adds no overrides.
	 */
	public tY(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
