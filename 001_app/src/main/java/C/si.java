package C;

import app.ui.SetForceFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for setforce/2.
 */
public class si extends SetForceFunction {
	/**
	 * Hands the compiler to SetForceFunction and adds no fields or overrides.
	 */
	public si(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
