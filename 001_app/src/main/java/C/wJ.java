package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for connect/1.
 */
public class wJ extends UndefinedFormula {
	public wJ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
