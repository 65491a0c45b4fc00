package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for tangent/2.
 */
public class kh extends UndefinedFormula {
	public kh(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
