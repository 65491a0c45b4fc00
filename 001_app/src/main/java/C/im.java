package C;

import app.ui.ObjectTypeFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for geotype/1.
 */
public class im extends ObjectTypeFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ObjectTypeFunction.
	 */
	public im(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
