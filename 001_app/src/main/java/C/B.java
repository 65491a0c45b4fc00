package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for simulation/0.
 */
public class B extends UndefinedFormula {
	public B(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
