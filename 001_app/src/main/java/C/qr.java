package C;

import app.ui.UndefinedFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawfieldcomplex/1.
 */
public class qr extends UndefinedFormula {
	public qr(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
