package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for amsdata/0.
 */
public class mY extends UndefinedFormula {
	public mY(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
