package C;

import app.ui.PrependOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for prepend/2.
 */
public class ol extends PrependOperator {
	/**
	 * Forwards the compiler only, and prepend/2 behaves as PrependOperator defines.
	 */
	public ol(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
