package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for openurl/1.
 */
public class F extends UndefinedFormula {
	public F(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
