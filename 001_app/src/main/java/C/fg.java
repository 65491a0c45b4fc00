package C;

import app.ui.StringReplaceFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for replace/3.
 */
public class fg extends StringReplaceFormula {
	/**
	 * Declares nothing of its own; the compiler goes straight to StringReplaceFormula.
	 */
	public fg(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
