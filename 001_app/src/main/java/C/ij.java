package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for linearsolve/2.
 */
public class ij extends UndefinedFormula {
	public ij(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
