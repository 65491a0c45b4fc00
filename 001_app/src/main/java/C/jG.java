package C;

import app.ui.AddForceFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for addforce/2.
 */
public class jG extends AddForceFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to AddForceFunction.
	 */
	public jG(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
