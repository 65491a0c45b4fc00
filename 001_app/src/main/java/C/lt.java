package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for d/2.
 */
public class lt extends UndefinedFormula {
	public lt(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
