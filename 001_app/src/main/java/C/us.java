package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawfield/1.
 */
public class us extends UndefinedFormula {
	public us(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
