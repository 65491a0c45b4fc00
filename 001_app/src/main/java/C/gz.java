package C;

import app.ui.LicenseFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for preference/1.
 */
public class gz extends LicenseFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to LicenseFunction.
	 */
	public gz(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
