package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for setforce/2.
 */
public class si extends UndefinedFormula {
	public si(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
