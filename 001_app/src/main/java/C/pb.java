package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for plot/1.
 */
public class pb extends UndefinedFormula {
	public pb(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
