package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for inspect/3.
 */
public class rp extends UndefinedFormula {
	public rp(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
