package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for scale/1.
 */
public class oi extends UndefinedFormula {
	public oi(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
