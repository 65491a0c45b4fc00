package C;

import app.ui.ShadingStep;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for colorplot/3.
 */
public class kZ extends ShadingStep {
	/**
	 * Passes the compiler to ShadingStep and adds no state or overrides.
	 */
	public kZ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
