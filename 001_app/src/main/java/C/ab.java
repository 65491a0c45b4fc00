package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for translate/1.
 */
public class ab extends UndefinedFormula {
	public ab(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
