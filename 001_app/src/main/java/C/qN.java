package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for adj/1.
 */
public class qN extends UndefinedFormula {
	public qN(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
