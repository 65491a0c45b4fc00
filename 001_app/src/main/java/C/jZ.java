package C;

import app.ui.IsSelectedFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isselected/1.
 */
public class jZ extends IsSelectedFunction {
	/**
	 * Forwards the compiler only, so all behaviour comes unchanged from IsSelectedFunction.
	 */
	public jZ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
