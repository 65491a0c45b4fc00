package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for plot/2.
 */
public class uZ extends UndefinedFormula {
	public uZ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
