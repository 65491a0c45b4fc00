package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for setdirectory/1.
 */
public class cD extends UndefinedFormula {
	public cD(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
