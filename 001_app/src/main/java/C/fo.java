package C;

import app.ui.ScratchFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for textcolor/1.
 */
public class fo extends ScratchFormula {
	/**
	 * Declares nothing of its own; the compiler goes straight to ScratchFormula.
	 */
	public fo(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
