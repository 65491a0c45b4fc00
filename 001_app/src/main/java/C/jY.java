package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for setbasis/1.
 */
public class jY extends UndefinedFormula {
	public jY(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
