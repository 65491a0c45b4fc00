package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for locusdata/1.
 */
public class qs extends UndefinedFormula {
	public qs(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
