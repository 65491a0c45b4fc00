package C;

import app.ui.CindyUserFunctionCall;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for module/2.
 */
public class ui extends CindyUserFunctionCall {
	/**
	 * Adds nothing to CindyUserFunctionCall; all behaviour is inherited from there.
	 */
	public ui(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
