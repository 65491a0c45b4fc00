package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for rotate/1.
 */
public class rH extends UndefinedFormula {
	public rH(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
