package C;

import app.ui.MassTypeCheck;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for ismass/1.
 */
public class Z extends MassTypeCheck {
	/**
	 * Declares nothing of its own; the compiler goes straight to MassTypeCheck.
	 */
	public Z(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
