package C;

import app.ui.ConditionalFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for createvar/1.
 */
public class tj extends ConditionalFormula {
	/**
	 * Forwards the compiler, so createvar/1 behaves as ConditionalFormula defines.
	 */
	public tj(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
