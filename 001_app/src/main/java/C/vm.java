package C;

import app.ui.NotEqualOperator2;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for xor/2.
 */
public class vm extends NotEqualOperator2 {
	/**
	 * Adds nothing to NotEqualOperator2; all behaviour is inherited from there.
	 */
	public vm(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
